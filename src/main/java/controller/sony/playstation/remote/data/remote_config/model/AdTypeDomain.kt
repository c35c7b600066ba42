/*
 * Ad unit IDs for one provider: a single string for banner and native ads, lists for the other
 * formats, each empty when absent.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Gson reads the upper-case keys, but kotlinx.serialization ignores SerializedName and expects the
 * property names, so the two parsers need differently keyed JSON.
 */
@Keep
@Serializable
data class AdTypeDomain(
    @SerializedName("BANNER_AD")
    val bannerAds: String = "",

    @SerializedName("BG_OPEN_AD")
    val bgOpenAds: List<String> = emptyList(),

    @SerializedName("FIRST_OPEN_AD")
    val firstOpenAds: List<String> = emptyList(),

    @SerializedName("INTERSTITIAL_AD")
    val interstitialAds: List<String> = emptyList(),

    @SerializedName("NATIVE_AD")
    val nativeAd: String = "",

    @SerializedName("REWARD_AD")
    val rewardAds: List<String> = emptyList(),
)
