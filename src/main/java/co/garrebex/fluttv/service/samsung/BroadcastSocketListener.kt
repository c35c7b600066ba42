/*
 * Reacts to the outcome of a Samsung websocket connection held in a shared reference. Once the
 * connection is confirmed, it sends one ed.apps.launch request that carries the given URL. In
 * either outcome it closes the socket.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import kotlin.jvm.internal.Ref
import tech.gusavila92.websocketclient.WebSocketClient

class BroadcastSocketListener(
    private val socket: Ref.ObjectRef<WebSocketClient?>,
    private val url: String
) : SamsungRepository.SocketListener {
    override fun onSuccess() {
        // Ask the TV to open the URL in its built-in browser
        socket.element?.send("{\"method\":\"ms.channel.emit\",\"params\":{\"event\": \"ed.apps.launch\", \"to\":\"host\", \"data\":{\"appId\":\"org.tizen.browser\",\"action_type\":\"NATIVE_LAUNCH\",\"metaTag\":\"$url\"}}}")
        // The socket is closed right after the send, so each listener serves a single request.
        socket.element?.close()
    }

    override fun onError(error: Exception?) {
        Log.e("SamsungRepository", "connectBroadcast : ${error?.message}", error)
        socket.element?.close()
    }

}
