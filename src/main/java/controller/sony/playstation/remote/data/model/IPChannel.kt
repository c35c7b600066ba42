/*
 * Pairs a channel name with its url; both are non-null.
 */
package controller.sony.playstation.remote.data.model

import androidx.annotation.Keep

@Keep
data class IPChannel(
    val name: String,
    val url: String
)
