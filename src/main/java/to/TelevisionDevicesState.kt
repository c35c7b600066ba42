package to

import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus

/**
 * Data class representing the UI state for the television devices screen  
 * Contains all state variables for device discovery, connection, and error handling
 */
data class TelevisionDevicesState(
    val isLoading: Boolean = true,
    val listDevices: List<Device> = ArrayList(),
    val deviceCurrent: Device? = null,
    val isPairRequire: Boolean = false,
    val isConnectSuccess: Boolean = false,
    val verifyCodeLength: Int = 0,
    val connectFail: Boolean = false,
    val isAllowRequireSamSung: Boolean = false,
    val isAllowRequireFireTV: Boolean = false,
    val isWifiDisconnect: Boolean = false,
    val isErrorDialog: Boolean = false,
    val errorMess: String = "",
    val isShowDialogSupport: Boolean = false,
    val mlFireTVState: MLFTVStatus = MLFTVStatus.NOT_CONNECT,
    val isAllow: Boolean = false,
    val selectedDeviceDiscover: Device? = null
)
