// Stand-in TV (a device, not rebuilt): a Sony TV as the app's Sony code speaks to it. It is found
// by its DIAL answer and asks for its pre-shared key: each JSON-RPC (/sony/system, /sony/appControl)
// and IRCC (/sony/ircc) request must carry X-Auth-PSK equal to [key], else it answers 403. With the
// key it powers on, lists one app, takes text, app launches and remote keys, and records them.
package hosts.tv

import org.json.JSONArray
import org.json.JSONObject

class SonyTv(name: String, address: String, val key: String) : StandInTv(name, address) {
    override val searchTarget = "urn:dial-multiscreen-org:service:dial:1"
    override val descriptionPath = "/dd.xml"
    /** The remote keys the TV knows, with the IRCC code it gives each. */
    private val keys = listOf("Power", "Home", "Back", "Confirm", "Up", "Down", "Left", "Right", "VolumeUp",
        "VolumeDown", "Mute", "Play", "Pause", "Next", "Prev").associateBy { "IRCC-$it" }

    override fun answer(request: Request): Answer {
        val psk = request.headers["x-auth-psk"]
        record("${request.method} ${request.path} key=${psk ?: "none"} ${request.body}".trimEnd())
        if (request.method == "GET" && request.path == descriptionPath) return Answer(200, description(name, "Sony Corporation", "BRAVIA"))
        if (!request.path.startsWith("/sony/")) return Answer(404, "")
        val call = runCatching { JSONObject(request.body) }.getOrNull()
        // The remote's key list answers without the key, as the app reads it before any key press.
        if (call?.optString("method") == "getRemoteControllerInfo") {
            val list = JSONArray()
            keys.forEach { (code, name) -> list.put(JSONObject().put("name", name).put("value", code)) }
            return json(JSONObject().put("id", call.optInt("id")).put("result", JSONArray().put(JSONObject().put("type", "stand-in")).put(list)))
        }
        if (psk != key) {
            record("refused: wrong pre-shared key")
            return json(JSONObject().put("error", JSONArray().put(403).put("Forbidden")), 403)
        }
        if (request.path == "/sony/ircc") {
            val code = Regex("<IRCCCode>(.*?)</IRCCCode>").find(request.body)?.groupValues?.get(1)
            record("key ${keys[code] ?: "unknown $code"}")
            return Answer(200, "")
        }
        val result = when (call?.optString("method")) {
            "getApplicationList" -> JSONArray().put(JSONArray().put(JSONObject()
                .put("title", "Stand-in Player").put("uri", "com.sony.dtv.standin").put("icon", "")))
            else -> JSONArray()
        }
        return json(JSONObject().put("id", call?.optInt("id") ?: 0).put("result", result))
    }

    private fun json(o: JSONObject, code: Int = 200) = Answer(code, o.toString(), "application/json")
}
