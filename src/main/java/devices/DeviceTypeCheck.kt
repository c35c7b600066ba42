package devices

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType

/** Whether this TV is of the given brand type. */
fun Device.isDevice(type: DeviceType): Boolean = deviceType == type
