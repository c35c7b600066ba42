/*
 * JSON request body for Gson: id, method, version and a positional params list of any type, all
 * mutable.
 */
package co.garrebex.fluttv.service.sony.data

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SonyRequest(
    @SerializedName("id") var id: Int,
    @SerializedName("params") var params: List<Any>,
    @SerializedName("method") var method: String,
    @SerializedName("version") var version: String
)
