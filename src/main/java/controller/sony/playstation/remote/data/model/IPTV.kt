/*
 * One IPTV entry; only url can change after creation.
 */
package controller.sony.playstation.remote.data.model

import androidx.annotation.Keep

@Keep
data class IPTV(
    val title: String,
    var url: String,
    val tvgId: String,
    val tvgLogo: String,
    val groupTitle: String
)
