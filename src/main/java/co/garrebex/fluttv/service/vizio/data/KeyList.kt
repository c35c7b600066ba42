/*
 * One key entry: an ACTION string plus integer CODE and CODESET, serialized under those names.
 */
package co.garrebex.fluttv.service.vizio.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class KeyList(
    @SerializedName("ACTION") val action: String,
    @SerializedName("CODE") val code: Int,
    @SerializedName("CODESET") val codeset: Int
)
