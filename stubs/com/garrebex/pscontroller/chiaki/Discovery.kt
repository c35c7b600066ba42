// Stand-in for the console library's discovery (com.garrebex.pscontroller.chiaki, native underneath):
// only the members the app calls. It sends the PlayStation discovery search over UDP to the address
// given in the options and turns each reply into a DiscoveryHost.
package com.garrebex.pscontroller.chiaki

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketTimeoutException

class CreateError(message: String, cause: Throwable? = null) : Exception(message, cause)

data class DiscoveryServiceOptions(
    val hostsMax: Long,
    val hostDropPings: Long,
    val pingMs: Long,
    val sendAddr: InetSocketAddress,
    val sendFn: ((String) -> Unit)?,
)

data class DiscoveryHost(
    val state: String?,
    val hostRequestPort: Int,
    val hostAddr: String?,
    val systemVersion: String?,
    val deviceDiscoveryProtocolVersion: String?,
    val hostName: String?,
    val hostType: String?,
    val hostId: String?,
    val runningAppTitleid: String?,
    val runningAppName: String?,
) {
    val isPS5: Boolean get() = hostType.equals("PS5", ignoreCase = true)

    companion object {
        /** Reads a reply such as "HTTP/1.1 200 Ok\nhost-id:...\nhost-type:PS4\n...". */
        fun parse(text: String, from: InetAddress): DiscoveryHost? {
            val lines = text.split('\n').map { it.trim('\r', ' ') }
            val status = lines.firstOrNull() ?: return null
            if (!status.startsWith("HTTP/1.1")) return null
            val fields = lines.drop(1).mapNotNull { line ->
                val i = line.indexOf(':'); if (i <= 0) null else line.substring(0, i).lowercase() to line.substring(i + 1)
            }.toMap()
            val state = when {
                status.contains(" 200") -> "ready"
                status.contains(" 620") -> "standby"
                else -> "unknown"
            }
            return DiscoveryHost(
                state = state,
                hostRequestPort = fields["host-request-port"]?.toIntOrNull() ?: 0,
                hostAddr = from.hostAddress,
                systemVersion = fields["system-version"],
                deviceDiscoveryProtocolVersion = fields["device-discovery-protocol-version"],
                hostName = fields["host-name"],
                hostType = fields["host-type"],
                hostId = fields["host-id"],
                runningAppTitleid = fields["running-app-titleid"],
                runningAppName = fields["running-app-name"],
            )
        }
    }
}

/**
 * Searches every pingMs until disposed; a host missing from hostDropPings searches in a row is
 * dropped. Each change of the host list goes to the callback.
 */
class DiscoveryService(
    private val options: DiscoveryServiceOptions,
    private val callback: ((List<DiscoveryHost>) -> Unit)?,
) {
    private val socket: DatagramSocket = try {
        DatagramSocket().apply { broadcast = true; soTimeout = 100 }
    } catch (e: Exception) {
        throw CreateError("socket", e)
    }
    @Volatile private var running = true
    private val hosts = LinkedHashMap<String, Pair<DiscoveryHost, Int>>()
    private val thread = Thread({ loop() }, "DiscoveryService").apply { isDaemon = true; start() }

    private fun loop() {
        val search = "SRCH * HTTP/1.1\ndevice-discovery-protocol-version:00020020\n".toByteArray()
        val buf = ByteArray(2048)
        var ping = 0
        while (running) {
            try {
                socket.send(DatagramPacket(search, search.size, options.sendAddr))
            } catch (e: Exception) {
                options.sendFn?.invoke("send failed: $e")
            }
            ping++
            val until = System.currentTimeMillis() + options.pingMs
            var changed = false
            while (running && System.currentTimeMillis() < until) {
                val packet = DatagramPacket(buf, buf.size)
                try {
                    socket.receive(packet)
                } catch (e: SocketTimeoutException) {
                    continue
                } catch (e: Exception) {
                    if (!running) return else continue
                }
                val host = DiscoveryHost.parse(String(packet.data, 0, packet.length), packet.address) ?: continue
                val key = host.hostId ?: host.hostAddr ?: continue
                val old = hosts[key]?.first
                if (old == null && hosts.size >= options.hostsMax) continue
                hosts[key] = host to ping
                if (old != host) changed = true
            }
            if (hosts.values.removeAll { ping - it.second >= options.hostDropPings }) changed = true
            if (changed && running) callback?.invoke(hosts.values.map { it.first })
        }
    }

    fun dispose() {
        running = false
        socket.close()
    }
}
