/*
 * Handles the result of the SHOW_CODE action: success moves the service to PAIRING, and failure
 * sets NOT_CONNECT.
 */
package connect

import co.garrebex.fluttv.service.firetvNewAPI.IMLFireTVResult
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import logging.Logger2

class PairingResultCallback(private val service: ConnectSDKService) : IMLFireTVResult {
    /**
     * The message is not used, and a log line is written only on success.
     */
    override fun finished(message: String?, success: Boolean) {
        if (success) {
            Logger2.logTree.apply {
                setTag("FireTVApiService")
                log("showCode success")
            }
            service.updateConnectStatus(MLFTVStatus.PAIRING)
        } else {
            service.updateConnectStatus(MLFTVStatus.NOT_CONNECT)
        }
    }
}
