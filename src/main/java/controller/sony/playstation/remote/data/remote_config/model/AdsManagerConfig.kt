/*
 * Holds ad limits and a premium flag for one positionId, the only field without a default.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Omitted counts default to 0 and isPremiumFeature to false when built through Kotlin or
 * kotlinx.serialization.
 */
@Keep
@Serializable
data class AdsManagerConfig(
    @SerializedName("positionId")
    val positionId : String,
    @SerializedName("limitCountAds")
    val limitCountAds : Int = 0,
    @SerializedName("isPremiumFeature")
    val isPremiumFeature : Boolean = false,
    @SerializedName("limitCountSubs")
    val limitCountSubs : Int = 0
)
