// Stand-in TV (devices, not rebuilt): the SSDP side of the stand-in TVs. It takes the app's
// M-SEARCH on a UDP port of 127.0.0.1 (the app's tv.ssdp.host/tv.ssdp.port settings point there)
// and each TV whose search target matches answers from its own address, with the LOCATION of its
// device description, as TVs on a LAN answer the multicast search.
package hosts.tv

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress

class TvSearchResponder(private val tvs: List<StandInTv>) {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0))
    val port: Int get() = socket.localPort
    private val replies = tvs.associateWith { DatagramSocket(InetSocketAddress(InetAddress.getByName(it.address), 0)) }

    fun start(): TvSearchResponder {
        Thread({
            val buf = ByteArray(4096)
            while (!socket.isClosed) runCatching {
                val p = DatagramPacket(buf, buf.size)
                socket.receive(p)
                val text = String(p.data, 0, p.length, Charsets.US_ASCII)
                if (!text.startsWith("M-SEARCH")) return@runCatching
                val st = Regex("(?im)^ST:\\s*(.*?)\\s*$").find(text)?.groupValues?.get(1) ?: return@runCatching
                for (tv in tvs) if (st == tv.searchTarget || st == "ssdp:all") {
                    val answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nST: ${tv.searchTarget}\r\n" +
                        "USN: uuid:stand-in-${tv.name.replace(' ', '-')}::${tv.searchTarget}\r\n" +
                        "LOCATION: http://${tv.address}:${tv.port}${tv.descriptionPath}\r\n\r\n"
                    val b = answer.toByteArray(Charsets.US_ASCII)
                    replies.getValue(tv).send(DatagramPacket(b, b.size, p.socketAddress))
                }
            }
        }, "tv-ssdp").apply { isDaemon = true }.start()
        return this
    }
}
