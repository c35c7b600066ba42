/*
 * A serializable record of a host ip with its apiKey and client token. The second constructor
 * supplies a fixed apiKey.
 */
package app.media2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("controller.sony.playstation.remote.data.model.MLCertificate")
data class MLCertificate(val ip: String, val apiKey: String, val clientToken: String){
    constructor(ip: String, clientToken: String) : this(ip, "0987654321", clientToken)

}
