/*
 * Names an app by APP_ID and NAME_SPACE. MESSAGE defaults to None when the value is built in
 * Kotlin without one.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppValue(
    @SerializedName("APP_ID") val appId: String,
    @SerializedName("MESSAGE") val message: String = "None",
    @SerializedName("NAME_SPACE") val nameSpace: Int
)
