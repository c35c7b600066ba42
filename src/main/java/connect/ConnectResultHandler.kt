/*
 * Handles the result of a connect attempt. It always passes the success flag to the callback
 * first, then marks the service CONNECTED on success. On failure with a remote present, it asks
 * that remote to show a pairing code, and PairingResultCallback handles the outcome.
 */
package connect

import co.garrebex.fluttv.service.firetvNewAPI.IMLFireTVResult
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVAction
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import logging.Logger2

class ConnectResultHandler(
    private val callback: (Boolean) -> Unit,
    private val service: ConnectSDKService
) : IMLFireTVResult {

    /**
     * The message is ignored on both paths.
     */
    override fun finished(message: String?, success: Boolean) {
        callback.invoke(success)
        if (success) {
            service.updateConnectStatus(MLFTVStatus.CONNECTED)
        } else if (service.fireTvRemote != null) {
            Logger2.logTree.apply {
                setTag("FireTVApiService")
                log("showCode")
            }
            service.fireTvRemote?.sendAction(
                MLFTVAction.SHOW_CODE(),
                PairingResultCallback(
                    service = service
                )
            )
        }
    }
}
