/*
 * Holds one native ad setting parsed from JSON, with the same fields as the banner setting and
 * isEnable defaulting to true.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Description and type stay null when the JSON leaves them out.
 */
@Keep
@Serializable
data class NativeAdDomain(
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("isEnable")
    val isEnable: Boolean = true,
    @SerializedName("type")
    val type: String? = null
)
