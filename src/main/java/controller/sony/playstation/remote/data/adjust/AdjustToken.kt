package controller.sony.playstation.remote.data.adjust

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import ok.JsonName

@Keep
@Serializable
data class AdjustToken(
    @JsonName("activation")
    val activation: String?,
    @JsonName("cancellation")
    val cancellation: String?,
    @JsonName("entered_billing_retry")
    val entered_billing_retry: String?,
    @JsonName("first_conversion")
    val first_conversion: String?,
    @JsonName("reactivation")
    val reactivation: String?,
    @JsonName("renewal")
    val renewal: String?,
    @JsonName("renewal_from_billing_retry")
    val renewal_from_billing_retry: String?
)
