/*
 * Serializable pair of string lists; neither field has a default, so decoding needs both keys
 * present.
 */
package controller.sony.playstation.remote.data.remote_config.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RemoteSubscriptionProducts(
    val subscriptions: List<String>,
    val iaps: List<String>,
) {
    companion object
}
