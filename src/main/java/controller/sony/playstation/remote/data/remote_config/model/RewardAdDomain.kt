/*
 * Describes a reward ad setting that either Gson, through its SerializedName keys, or
 * kotlinx.serialization can decode; absent keys fall back to null, or to 0 for limit.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RewardAdDomain(

    @SerializedName("description") val description: String? = null,
    @SerializedName("limit") val limit: Int = 0,
    @SerializedName("type") val type: String? = null
) {
    companion object
}
