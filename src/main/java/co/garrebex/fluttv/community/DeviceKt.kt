/*
 * Derives a port, a DeviceType and a service class name from a ConnectSDK ConnectableDevice, using
 * its services list or its serviceId. These values are then used to filter devices, to convert
 * them into the Device DTO and to match them against other devices by address, port and type.
 */
@file:JvmName("DeviceKt")

package co.garrebex.fluttv.community

import co.garrebex.fluttv.service.DeviceType
import com.connectsdk.device.ConnectableDevice

/**
 * Devices match when IP, first positive service port and serviceId-derived type all agree, and ids
 * and names are not compared.
 */
fun ConnectableDevice.equalWith(another: ConnectableDevice): Boolean {
  return this.ipAddress == another.ipAddress && this.getPort() == another.getPort() &&
      this.getDeviceType() == another.getDeviceType()
}

fun ConnectableDevice.getDeviceType(): DeviceType {
  return when (this.serviceId) {
    "Roku" -> DeviceType.ROKU
    "Chromecast" -> DeviceType.CHROMECAST
    "FireTV" -> DeviceType.FIRETV
    "DIAL" -> DeviceType.DIAL
    "DLNA" -> DeviceType.DLNA
    else -> DeviceType.NONE
  }
}

/**
 * Returns the first positive port among the services, so ports 0 then 8060 give "8060", or an
 * empty string if there is none.
 */
fun ConnectableDevice.getPort(): String {
  for (service in services) {
    if (service != null && service.serviceDescription != null) {
      if (service.serviceDescription.port > 0) return service.serviceDescription.port.toString()
    }
  }
  return ""
}

/**
 * Reads each service's JSON "class", and org.json getString throws if that key is absent. It falls
 * back to "Unknown", so the result is never empty.
 */
fun ConnectableDevice.getServiceClass(): String {
  for (service in services) {
    if (service != null && service.toJSONObject().getString("class").isNotEmpty()) {
      return service.toJSONObject().getString("class")
    }
  }
  return "Unknown"
}

fun ConnectableDevice.isValid(): Boolean {
  return services != null && services!!.isNotEmpty() && getServiceClass().isNotEmpty()
}

fun ConnectableDevice.shouldPublicDevice(): Boolean {
  if (getServiceClass().isEmpty()) return false
  if (getServiceClass() == "RokuService" ||
      getServiceClass() == "CastService" ||
      getServiceClass() == "FireTVService"
  )
      return true
  // A DIAL device passes only when its lowercased manufacturer contains vizio or google, so
  // "Google Inc." passes, while a WebOS device needs lg.
  if (getServiceClass() == "DIALService" && manufacturer != null) {
    if (manufacturer.lowercase().contains("vizio")) {
      return true
    } else if (manufacturer.lowercase().contains("google")) {
      return true
    }
  }
  if (getServiceClass() == "WebOSTVService" && manufacturer != null) {
    if (manufacturer.lowercase().contains("lg")) return true
  }
  return false
}

fun ConnectableDevice.toDTODevice(): Device {
  // Null strings become empty, and marshalled keeps the device's own JSON serialization.
  return Device(
      id = id,
      name = friendlyName ?: "",
      deviceType = getDeviceType(),
      address = ipAddress ?: "",
      port = getPort(),
      manufacturer = manufacturer ?: "",
      service = getServiceClass(),
      modelNumber = modelNumber ?: "",
      modelName = modelName ?: "",
      marshalled = toJSONObject(),
  )
}

fun ConnectableDevice.equalWith(another: Device): Boolean {
  return this.ipAddress == another.address && this.getPort() == another.port &&
      this.getDeviceType() == another.deviceType
}
