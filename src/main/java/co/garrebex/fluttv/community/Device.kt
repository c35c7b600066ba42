/*
 * Holds a plain snapshot of a discovered device's fields together with its JSON form. Either
 * constructor fills every field, and toString prints most of them.
 */
package co.garrebex.fluttv.community

import co.garrebex.fluttv.service.DeviceType
import org.json.JSONObject

class Device {
  var id: String = ""
  var name: String = ""
  var deviceType: DeviceType = DeviceType.NONE
  var address: String = ""
  var port: String = ""
  var manufacturer: String = ""
  var service: String = ""
  var modelNumber: String = ""
  var modelName: String = ""
  /**
   * This is lateinit, but both constructors assign it, so reading it after construction does not
   * throw.
   */
  lateinit var marshalled: JSONObject

  constructor(
    id: String,
    name: String,
    deviceType: DeviceType,
    address: String,
    port: String,
    manufacturer: String,
    service: String,
    modelNumber: String,
    modelName: String,
    marshalled: JSONObject,
  ) {
    // This placeholder is replaced at the end of the constructor by the JSONObject passed in.
    this.marshalled = JSONObject()
    this.id = id
    this.name = name
    this.deviceType = deviceType
    this.address = address
    this.port = port
    this.manufacturer = manufacturer
    this.service = service
    this.modelNumber = modelNumber
    this.modelName = modelName
    this.marshalled = marshalled
  }

  /**
   * This variant takes no manufacturer or service, and sets those two fields to empty strings.
   */
  constructor(
    id: String,
    name: String,
    deviceType: DeviceType,
    address: String,
    port: String,
    modelNumber: String,
    modelName: String,
    marshalled: JSONObject,
  ) {
    this.marshalled = JSONObject()
    this.id = id
    this.name = name
    this.deviceType = deviceType
    this.address = address
    this.port = port
    this.manufacturer = ""
    this.service = ""
    this.modelNumber = modelNumber
    this.modelName = modelName
    this.marshalled = marshalled
  }

  /**
   * Leaves out manufacturer and service, and renders marshalled through JSONObject.toString.
   */
  override fun toString(): String {
    return "Device(id='$id', name='$name', deviceType=$deviceType, address='$address', port='$port', modelNumber='$modelNumber', modelName='$modelName', marshalled=$marshalled)"
  }
}
