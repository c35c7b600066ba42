package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import ok.b_2

/**
 * Lists default to empty and may hold null entries; only bannerAds may itself be null.
 */
@Keep
@Serializable
data class AdsControlDomain(
    @b_2("bannerAds")
    val bannerAds: List<BannerAdDomain?>? = emptyList(),
    @b_2("interstitialAds")
    val interstitialAds: List<InterstitialAdDomain?> = emptyList(),
    @b_2("nativeAds")
    val nativeAds: List<NativeAdDomain?> = emptyList(),
    @b_2("rewardAds")
    val rewardAds: List<RewardAdDomain?> = emptyList(),
)
