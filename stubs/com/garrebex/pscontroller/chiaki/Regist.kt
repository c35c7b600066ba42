// Stand-in for the console library's registration (com.garrebex.pscontroller.chiaki, native
// underneath): only the members the app calls. It sends the registration request (target, PIN and
// PSN id) over TCP to the console's registration port and reads the keys from the reply; the port
// comes from the setting console.regist.port (9295 by default).
package com.garrebex.pscontroller.chiaki

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Base64

/** The console kind and firmware generation a registration or session speaks to. */
enum class Target(val value: Int, val isPS5: Boolean) {
    PS4_8(800, false),
    PS4_9(900, false),
    PS4_10(1000, false),
    PS5_1(1000000, true),
}

/** Log sink: every library message with its level goes to the callback. */
class ChiakiLog(val levelMask: Int, val callback: (level: Int, msg: String) -> Unit) {
    enum class Level(val value: Int) {
        DEBUG(1 shl 4), VERBOSE(1 shl 3), INFO(1 shl 2), WARNING(1 shl 1), ERROR(1 shl 0), ALL(0x1f)
    }

    fun log(level: Level, msg: String) {
        if (levelMask and level.value != 0) callback(level.value, msg)
    }
}

class RegistInfo(
    val target: Target,
    val host: String,
    val broadcast: Boolean,
    val psnOnlineId: String?,
    val psnAccountId: ByteArray?,
    val pin: Int,
)

/** The registered console: the keys a session later logs in with. */
class RegistHost(
    val apSsid: String?,
    val apBssid: String?,
    val apKey: String?,
    val apName: String?,
    val serverNickname: String?,
    val rpRegistKey: ByteArray,
    val rpKeyType: Int,
    val rpKey: ByteArray,
)

sealed class RegistEvent
object RegistEventCanceled : RegistEvent()
object RegistEventFailed : RegistEvent()
class RegistEventSuccess(val host: RegistHost) : RegistEvent()

/** Starts registering at once on its own thread; the outcome goes to callback once. */
class Regist(
    private val info: RegistInfo,
    private val log: ChiakiLog,
    private val callback: (RegistEvent) -> Unit,
) {
    @Volatile private var canceled = false
    private val thread = Thread({ run() }, "Regist").apply { isDaemon = true; start() }

    fun stop() {
        canceled = true
    }

    private fun run() {
        val port = System.getProperty("console.regist.port")?.toIntOrNull() ?: 9295
        val event = try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(info.host, port), 5000)
                socket.soTimeout = 10000
                val id = info.psnOnlineId?.trim()
                    ?: info.psnAccountId?.let { Base64.getEncoder().encodeToString(it) } ?: ""
                val request = "POST /sie/ps4/rp/sess/rgst HTTP/1.1\r\n" +
                    "HOST: ${info.host}\r\n" +
                    "RP-Version: ${info.target.value}\r\n" +
                    "Np-AccountId: $id\r\n" +
                    "RP-Pin: ${"%08d".format(info.pin)}\r\n" +
                    "Content-Length: 0\r\n\r\n"
                socket.getOutputStream().apply { write(request.toByteArray()); flush() }
                val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
                val status = reader.readLine() ?: ""
                val headers = generateSequence { reader.readLine()?.takeIf { it.isNotEmpty() } }
                    .mapNotNull { line -> line.indexOf(':').takeIf { it > 0 }?.let { line.substring(0, it).trim().lowercase() to line.substring(it + 1).trim() } }
                    .toMap()
                val registKey = headers["rp-registkey"]
                val key = headers["rp-key"]
                if (canceled) RegistEventCanceled
                else if (status.contains(" 200") && registKey != null && key != null) {
                    RegistEventSuccess(
                        RegistHost(
                            headers["ap-ssid"], headers["ap-bssid"], headers["ap-key"], headers["ap-name"],
                            headers["ps4-nickname"] ?: headers["ps5-nickname"],
                            hex(registKey), headers["rp-keytype"]?.toIntOrNull() ?: 0, hex(key),
                        )
                    )
                } else {
                    log.log(ChiakiLog.Level.ERROR, "Regist: console answered $status")
                    RegistEventFailed
                }
            }
        } catch (e: Exception) {
            log.log(ChiakiLog.Level.ERROR, "Regist: $e")
            if (canceled) RegistEventCanceled else RegistEventFailed
        }
        callback(event)
    }

    private fun hex(text: String): ByteArray =
        text.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
}
