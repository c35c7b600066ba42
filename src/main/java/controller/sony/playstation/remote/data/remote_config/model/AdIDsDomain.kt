/*
 * Two optional provider groups of ad IDs; the Gson keys match the property names, so either parser
 * reads the same JSON, and an absent group stays null.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class AdIDsDomain(
    @SerializedName("admod")
    val admod: AdTypeDomain? = null,
    @SerializedName("applovin")
    val applovin: AdTypeDomain? = null,
)
