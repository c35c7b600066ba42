/*
 * Holds one subscription offer read from remote configuration as plain data with no behaviour.
 * Each property is mapped by the same JSON key for both Gson, through SerializedName, and
 * kotlinx.serialization.
 */
package controller.sony.playstation.remote.data.remote_config

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Keep stops shrinking from removing or renaming the class and its members. When decoded with
 * kotlinx.serialization, id, productId, name, subName and isActive have no default, so their keys
 * must be present in the input even though they may be null.
 */
@Keep
@Serializable
data class RemoteConfigSubscription(
    @SerializedName("id")
    val id: String?,
    @SerializedName("productId")
    val productId: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("subName")
    val subName: String?,
    @SerializedName("discount")
    val discount: Int = 0,
    @SerializedName("dayTrial")
    val dayTrial: Int = 0,
    @SerializedName("order")
    val order: Int = 0,
    @SerializedName("isActive")
    val isActive: Boolean?,
    @SerializedName("timeUnit")
    val timeUnit: String? = null,
    @SerializedName("priceName")
    val priceName: String? = null,
    @SerializedName("isLayoutPriority")
    val isLayoutPriority: Boolean? = null,
    @SerializedName("trialText")
    val trialText: String? = null,
    @SerializedName("isBestValue")
    val isBestValue: Boolean? = false,
    @SerializedName("isHighlighted")
    val isHighlighted: Boolean? = null,
    @SerializedName("buttonText")
    val buttonText: String? = null,
    @SerializedName("timesDivPrice")
    val timesDivPrice: Int = 0,
    @SerializedName("descriptionDiv")
    val descriptionDiv: String? = null,
    @SerializedName("promotionText")
    val promotionText: String? = null
)
