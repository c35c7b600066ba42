// Stand-in TV (a device, not rebuilt): a Roku TV as the app's Roku code speaks to it. It connects
// without pairing: External Control (ECP) over plain HTTP and the ECP-2 websocket on /ecp-session,
// where it asks the app to authenticate (any answer is taken and recorded), plays what an "input"
// request names by fetching its URL, and toggles play/pause on the Play key, telling the app the
// player's state.
package hosts.tv

import org.json.JSONObject
import java.util.UUID

class RokuTv(name: String, address: String) : StandInTv(name, address) {
    override val searchTarget = "roku:ecp"
    override val descriptionPath = "/"
    @Volatile var playing = false
    @Volatile private var channel = ""

    override fun answer(request: Request): Answer {
        record("${request.method} ${request.path}${if (request.body.isNotEmpty()) " " + request.body else ""}")
        val path = request.path.substringBefore('?')
        return when {
            request.method == "GET" && path == "/" -> Answer(200, description(name, "Roku", "Roku TV"))
            path == "/query/device-info" ->
                Answer(200, "<device-info><friendly-device-name>$name</friendly-device-name><is-tv>true</is-tv></device-info>")
            path == "/query/apps" -> Answer(200, "<apps></apps>")
            path == "/query/media-player" -> Answer(200, "<player error=\"false\" state=\"${if (playing) "play" else "pause"}\"/>")
            path.startsWith("/query/") -> Answer(404, "")
            else -> Answer(200, "")
        }
    }

    override fun onSocketOpen(socket: TvSocket) {
        socket.send(JSONObject().put("notify", "authenticate").put("param-challenge", UUID.randomUUID().toString()).toString())
    }

    override fun onSocketText(socket: TvSocket, text: String) {
        val message = runCatching { JSONObject(text.removePrefix("\\")) }.getOrNull() ?: return
        val id = message.optString("request-id")
        socket.send(JSONObject().put("response", message.optString("request")).put("response-id", id).put("status", "200").toString())
        when (message.optString("request")) {
            "input" -> {
                channel = message.optString("param-channel-id")
                val params = runCatching { JSONObject(message.optString("param-params").removePrefix("\\")) }.getOrNull() ?: return
                val url = params.optString("u")
                if (url.isNotEmpty()) fetch(url)
                playing = true
                notifyState(socket)
            }
            "key-press" -> if (message.optString("param-key") == "Play") {
                playing = !playing
                notifyState(socket)
            }
        }
    }

    private fun notifyState(socket: TvSocket) {
        socket.send(JSONObject().put("notify", "media-player-state-changed").put("param-channel-id", channel)
            .put("param-media-player-state", if (playing) "play" else "pause").toString())
    }
}
