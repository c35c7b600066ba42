/*
 * Gson-mapped app entry with title, uri and icon; @Keep stops shrinking from removing the class or
 * its members.
 */
package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SonyApp(
    @SerializedName("title") val title: String,
    @SerializedName("uri") val uri: String,
    @SerializedName("icon") val icon: String
)
