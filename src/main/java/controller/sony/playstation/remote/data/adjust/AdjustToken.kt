/*
 * Holds seven nullable strings, one per subscription event key, read from JSON; under Gson a
 * missing key leaves its property null.
 */
package controller.sony.playstation.remote.data.adjust

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key equals its property name, so kotlinx serialization, which ignores that
 * annotation, reads the same keys.
 */
@Keep
@Serializable
data class AdjustToken(
    @SerializedName("activation")
    val activation: String?,
    @SerializedName("cancellation")
    val cancellation: String?,
    @SerializedName("entered_billing_retry")
    val entered_billing_retry: String?,
    @SerializedName("first_conversion")
    val first_conversion: String?,
    @SerializedName("reactivation")
    val reactivation: String?,
    @SerializedName("renewal")
    val renewal: String?,
    @SerializedName("renewal_from_billing_retry")
    val renewal_from_billing_retry: String?
)
