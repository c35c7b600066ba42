/*
 * Describes one remote-config ad setup as four lists, one per ad format, in which any entry may be
 * null.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Default arguments give empty lists. Only bannerAds may itself be null, so callers must check it
 * before use.
 */
@Keep
@Serializable
data class AdsControlDomain(
    @SerializedName("bannerAds")
    val bannerAds: List<BannerAdDomain?>? = emptyList(),
    @SerializedName("interstitialAds")
    val interstitialAds: List<InterstitialAdDomain?> = emptyList(),
    @SerializedName("nativeAds")
    val nativeAds: List<NativeAdDomain?> = emptyList(),
    @SerializedName("rewardAds")
    val rewardAds: List<RewardAdDomain?> = emptyList(),
)
