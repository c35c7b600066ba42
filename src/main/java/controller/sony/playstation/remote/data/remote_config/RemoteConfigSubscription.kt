package controller.sony.playstation.remote.data.remote_config

import androidx.annotation.Keep
import ok.JsonField

@Keep
data class RemoteConfigSubscription(
    @JsonField("id")
    val id: String?,
    @JsonField("productId")
    val productId: String?,
    @JsonField("name")
    val name: String?,
    @JsonField("subName")
    val subName: String?,
    @JsonField("discount")
    val discount: Int = 0,
    @JsonField("dayTrial")
    val dayTrial: Int = 0,
    @JsonField("order")
    val order: Int = 0,
    @JsonField("isActive")
    val isActive: Boolean?,
    @JsonField("timeUnit")
    val timeUnit: String? = null,
    @JsonField("priceName")
    val priceName: String? = null,
    @JsonField("isLayoutPriority")
    val isLayoutPriority: Boolean? = null,
    @JsonField("trialText")
    val trialText: String? = null,
    @JsonField("isBestValue")
    val isBestValue: Boolean? = false,
    @JsonField("isHighlighted")
    val isHighlighted: Boolean? = null,
    @JsonField("buttonText")
    val buttonText: String? = null,
    @JsonField("timesDivPrice")
    val timesDivPrice: Int = 0,
    @JsonField("descriptionDiv")
    val descriptionDiv: String? = null,
    @JsonField("promotionText")
    val promotionText: String? = null
)
