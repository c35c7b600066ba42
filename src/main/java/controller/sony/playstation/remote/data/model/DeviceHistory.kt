/*
 * Describes one remembered device as an ObjectBox entity whose fields Gson maps to snake_case JSON
 * keys.
 */
package controller.sony.playstation.remote.data.model

import co.garrebex.fluttv.service.DeviceType
import io.objectbox.annotation.Entity
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Only deviceType has a default, so callers must pass the other four nullable fields, even if
 * null.
 */
@Entity
data class DeviceHistory(
    var idBoxStore: Long = 0,
    @JsonName("device_name")
    val deviceName: String?,
    @JsonName("ip_address")
    val ipAddress: String?,
    @JsonName("device_connect")
    val deviceConnect: String?,
    @JsonName("device_type")
    val deviceType: DeviceType? = null,
    @JsonName("manufacturer")
    val manufacturer: String?,
) {
}
