/*
 * Holds one banner ad setting parsed from JSON; if the isEnable key is absent, the banner stays
 * enabled.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class BannerAdDomain(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("isEnable")
    val isEnable: Boolean = true,
    @SerializedName("type")
    val type: String? = null
)
