// Stand-in TV (a device, not rebuilt): an LG webOS TV as the app's LG code speaks to it: the
// second-screen websocket (ssap:// requests) on its port. A first connection makes the TV ask its
// user to allow the app, which the stand-in's user does after a moment, handing out a client key;
// with that key it registers at once. It keeps the volume it is set to, lists one app, opens the
// media it is told to show by fetching its URL, takes seeks, and records every request.
package hosts.tv

import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class LgTv(name: String, address: String) : StandInTv(name, address) {
    override val searchTarget = "urn:lge-com:service:webos-second-screen:1"
    override val descriptionPath = "/"
    private val clientKeys = mutableSetOf<String>()

    override fun answer(request: Request): Answer {
        record("${request.method} ${request.path}")
        return if (request.path == descriptionPath) Answer(200, description(name, "LG Electronics", "webOS TV")) else Answer(404, "")
    }

    override fun onSocketText(socket: TvSocket, text: String) {
        val message = runCatching { JSONObject(text) }.getOrNull() ?: return
        val id = message.optString("id")
        val payload = message.optJSONObject("payload") ?: JSONObject()
        if (message.optString("type") == "register") {
            val key = payload.optString("client-key")
            if (key in clientKeys) {
                socket.send(JSONObject().put("type", "registered").put("id", id).put("payload", JSONObject().put("client-key", key)).toString())
                return
            }
            socket.send(JSONObject().put("type", "response").put("id", id).put("payload", JSONObject().put("pairingType", "PROMPT").put("returnValue", true)).toString())
            record("asks its user to allow the app")
            Thread {
                Thread.sleep(1000)
                val issued = UUID.randomUUID().toString().also { clientKeys += it }
                record("its user allowed the app")
                socket.send(JSONObject().put("type", "registered").put("id", id).put("payload", JSONObject().put("client-key", issued)).toString())
            }.apply { isDaemon = true }.start()
            return
        }
        val result = JSONObject().put("returnValue", true)
        when (message.optString("uri")) {
            "ssap://audio/setVolume" -> { volume = payload.optInt("volume", volume); record("volume $volume") }
            "ssap://audio/volumeUp" -> volume = minOf(100, volume + 1)
            "ssap://audio/volumeDown" -> volume = maxOf(0, volume - 1)
            "ssap://audio/getVolume" -> result.put("volume", volume).put("muted", false)
            "ssap://com.webos.applicationManager/listApps" -> result.put("apps", JSONArray().put(JSONObject()
                .put("id", "com.webos.app.browser").put("title", "Web Browser").put("icon", "").put("visible", true)))
            "ssap://media.viewer/open" -> { fetch(payload.optString("target")); result.put("sessionId", "media-1") }
            "ssap://media.controls/seek" -> record("seek to ${payload.optLong("position")} ms")
            "ssap://com.webos.service.networkinput/getPointerInputSocket" -> result.put("socketPath", "ws://$address:$port/pointer")
        }
        socket.send(JSONObject().put("type", "response").put("id", id).put("payload", result).toString())
    }
}
