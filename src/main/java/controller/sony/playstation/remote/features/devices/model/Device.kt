/*
 * Models a remote-play console as a Moshi-serialised record of id, name, console type, host and
 * two optional registration keys, plus a mutable broadcast flag declared outside the constructor.
 * Equality and hashing are hand-written so that the key arrays compare by content and the flag is
 * included. Connection status is not stored; it is derived on each read from the currently
 * selected device.
 */
package controller.sony.playstation.remote.features.devices.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.remote.model.ConsoleModel
import app.devices.ConnectedDeviceStore

@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: ConsoleModel,
    @Json(name = "host") val host: String,
    @Json(name = "rpRegistKey") val rpRegistKey: ByteArray? = null,
    @Json(name = "rpKey") val rpKey: ByteArray? = null,
) {
    var isBroadcast: Boolean = true

    /**
     * True only when the stored selected device has the same host and this instance holds both
     * keys; a matching host with a missing key counts as not connected.
     */
    val isConnected: Boolean
        get() {
            val deviceSelected = ConnectedDeviceStore.getDevice()
            return deviceSelected?.host == host && rpRegistKey != null && rpKey != null
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Device

        if (id != other.id) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (host != other.host) return false
        if (rpRegistKey != null) {
            if (other.rpRegistKey == null) return false
            if (!rpRegistKey.contentEquals(other.rpRegistKey)) return false
        } else if (other.rpRegistKey != null) return false
        if (rpKey != null) {
            if (other.rpKey == null) return false
            if (!rpKey.contentEquals(other.rpKey)) return false
        } else if (other.rpKey != null) return false
        // isBroadcast is a body property that a data class's generated equals would skip; here it
        // counts, so changing it alters both equality and the hash.
        if (isBroadcast != other.isBroadcast) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + host.hashCode()
        // A null key contributes 0, matching equals, where two null arrays are equal.
        result = 31 * result + (rpRegistKey?.contentHashCode() ?: 0)
        result = 31 * result + (rpKey?.contentHashCode() ?: 0)
        result = 31 * result + isBroadcast.hashCode()
        return result
    }

    /**
     * Keys are left out, and isConnected is evaluated against the selected device at the time of
     * the call.
     */
    override fun toString(): String {
        return "Device(id='$id', name='$name', type=$type, host='$host', " +
                "isConnected=$isConnected, isBroadcast=$isBroadcast)"
    }
}
