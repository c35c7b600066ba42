/*
 * Gson target for replies, where result is parsed as a list of lists of string-keyed maps.
 */
package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SonyResponse(
    @SerializedName("id") var id: Int,
    @SerializedName("result") var result: List<List<Map<String, Any>>>,
)
