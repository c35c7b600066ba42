/*
 * Websocket client that reports to a SocketListener. Any text message containing
 * ms.channel.connect counts as a successful connection and fires onSuccess, and every exception
 * goes to onError. All other frames and events are ignored.
 */
package co.garrebex.fluttv.service.samsung

import tech.gusavila92.websocketclient.WebSocketClient
import java.net.URI

class ListeningWebSocketClient(
    private val listener: SamsungRepository.SocketListener,
    uri: URI
) : WebSocketClient(uri) {
    override fun onOpen() {
    }

    override fun onTextReceived(message: String?) {
        if (message?.contains("ms.channel.connect") == true) {
            listener.onSuccess()
        }
    }

    override fun onBinaryReceived(data: ByteArray?) {
    }

    override fun onPingReceived(data: ByteArray?) {
    }

    override fun onPongReceived(data: ByteArray?) {
    }

    override fun onException(e: Exception?) {
        listener.onError(e)
    }

    override fun onCloseReceived() {
    }

}
