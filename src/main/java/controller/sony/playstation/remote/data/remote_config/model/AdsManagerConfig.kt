package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import ok.b_2

/**
 * Only positionId lacks a default; both limits default to 0, isPremiumFeature to false.
 */
@Keep
@Serializable
data class AdsManagerConfig(
    @b_2("positionId")
    val positionId : String,
    @b_2("limitCountAds")
    val limitCountAds : Int = 0,
    @b_2("isPremiumFeature")
    val isPremiumFeature : Boolean = false,
    @b_2("limitCountSubs")
    val limitCountSubs : Int = 0
)
