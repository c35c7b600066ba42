package connect

import co.garrebex.fluttv.service.firetvNewAPI.IMLFireTVResult
import co.garrebex.fluttv.service.firetvNewAPI.MLFTVStatus
import to.VerifyCodeHandler

class ConnectCallback(
    private val callback: VerifyCodeHandler,
    private val service: ConnectSDKService
) : IMLFireTVResult {
    /**
     * The callback runs before the status update. On success it gets the message, and on failure
     * it gets null, with status NOT_CONNECT.
     */
    override fun finished(message: String, success: Boolean) {
        if (success) {
            callback.invoke(true, message)
            ConnectSDKService.updateConnectStatus(
                service = service,
                status = MLFTVStatus.CONNECTED
            )
        } else {
            callback.invoke(false, null)
            ConnectSDKService.updateConnectStatus(
                service = service,
                status = MLFTVStatus.NOT_CONNECT
            )
        }
    }

}
