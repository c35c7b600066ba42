/*
 * Turns a Fire TV result into a call to a (Boolean, String?) lambda, then records the matching
 * connect status on the service.
 */
package connect

import co.garrebex.fluttv.service.firetvNewAPI.IMLFireTVResult
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus

class ConnectCallback(
    private val callback: (Boolean, String?) -> Unit,
    private val service: ConnectSDKService
) : IMLFireTVResult {
    override fun finished(message: String?, success: Boolean) {
        if (success) {
            callback.invoke(true, message)
            service.updateConnectStatus(MLFTVStatus.CONNECTED)
        } else {
            // On failure the message is dropped and the lambda receives null, and the status
            // becomes NOT_CONNECT.
            callback.invoke(false, null)
            service.updateConnectStatus(MLFTVStatus.NOT_CONNECT)
        }
    }

}
