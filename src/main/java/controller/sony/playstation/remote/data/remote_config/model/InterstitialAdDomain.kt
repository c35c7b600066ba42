/*
 * Holds one interstitial ad setting parsed from JSON; when keys are absent, limit is 0 and
 * isShowSub is false.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class InterstitialAdDomain(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("limit")
    val limit: Int = 0,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("isShowSub")
    val isShowSub: Boolean = false
)
