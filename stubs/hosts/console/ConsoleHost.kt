// Stand-in for PlayStation consoles on the LAN (the far side the console library stand-in,
// stubs/com/garrebex/pscontroller/chiaki, talks to). Not the console: a plain host on 127.0.0.1 that
// answers the discovery search for its consoles over UDP, takes registrations over TCP (the PIN it
// shows, else refused) and holds play sessions over TCP for registered clients: it records each
// controller state line the app sends (buttons, triggers, sticks, touches) and can send rumble back.
package hosts.console

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList

/** One console: its discovery fields; standby consoles answer the search with 620. */
class StandInConsole(val hostId: String, val hostType: String, val hostName: String, val ready: Boolean)

class ConsoleHost(
    val consoles: List<StandInConsole> = listOf(
        StandInConsole("70C94E0A1B2C", "PS5", "PS5-Living-Room", ready = true),
        StandInConsole("00D9D1A2B3C4", "PS4", "PS4-Bedroom", ready = false),
    ),
    /** The PIN the consoles show on their screen for registering. */
    val pin: Int = SecureRandom().nextInt(100_000_000),
) {
    private val address = InetAddress.getByName("127.0.0.1")
    private val discovery = DatagramSocket(InetSocketAddress(address, 0))
    private val regist = ServerSocket(0, 50, address)
    private val session = ServerSocket(0, 50, address)
    private val random = SecureRandom()
    private val registeredKeys = CopyOnWriteArrayList<String>()
    @Volatile private var client: PrintWriter? = null

    val discoveryPort: Int get() = discovery.localPort
    val registPort: Int get() = regist.localPort
    val sessionPort: Int get() = session.localPort
    /** False: the consoles are off or off the network, and the search goes unanswered. */
    @Volatile var answering = true
    /** Every line received from play sessions, in order ("session ...", "state ...", "end"). */
    val received = CopyOnWriteArrayList<String>()
    val sessionOpen: Boolean get() = client != null

    init {
        thread("ConsoleDiscovery") { answerSearches() }
        thread("ConsoleRegist") { while (true) regist.accept().use { runCatching { register(it) } } }
        thread("ConsoleSession") { while (true) session.accept().let { s -> thread("ConsoleSession-client") { play(s) } } }
        println("console: ${consoles.joinToString { it.hostName }} on 127.0.0.1, registering with PIN ${"%08d".format(pin)}")
    }

    /** The game rumbles the pad: 0..255 for each motor, sent to the open session. */
    fun rumble(left: Int, right: Int) {
        client?.println("rumble $left $right")
    }

    private fun answerSearches() {
        val buf = ByteArray(2048)
        while (true) {
            val packet = DatagramPacket(buf, buf.size)
            discovery.receive(packet)
            if (!answering || !String(packet.data, 0, packet.length).startsWith("SRCH * HTTP/1.1")) continue
            for (console in consoles) {
                val reply = (if (console.ready) "HTTP/1.1 200 Ok\n" else "HTTP/1.1 620 Server Standby\n") +
                    "host-id:${console.hostId}\nhost-type:${console.hostType}\nhost-name:${console.hostName}\n" +
                    "host-request-port:997\ndevice-discovery-protocol-version:00020020\nsystem-version:07020001\n"
                val bytes = reply.toByteArray()
                discovery.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
            }
        }
    }

    private fun register(socket: Socket) {
        val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
        val headers = generateSequence { reader.readLine()?.takeIf { it.isNotEmpty() } }.drop(1)
            .mapNotNull { line -> line.indexOf(':').takeIf { it > 0 }?.let { line.substring(0, it).trim().lowercase() to line.substring(it + 1).trim() } }
            .toMap()
        val out = socket.getOutputStream()
        val ps5 = (headers["rp-version"]?.toIntOrNull() ?: 0) >= 1000000
        val console = consoles.firstOrNull { (it.hostType == "PS5") == ps5 }
        if (console == null || headers["rp-pin"]?.toIntOrNull() != pin || headers["np-accountid"].isNullOrEmpty()) {
            println("console: registration refused (PIN ${headers["rp-pin"]})")
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
        } else {
            val registKey = hex(8)
            registeredKeys += registKey
            println("console: ${console.hostName} registered account ${headers["np-accountid"]}")
            out.write(("HTTP/1.1 200 OK\r\nRP-RegistKey: $registKey\r\nRP-KeyType: 1\r\nRP-Key: ${hex(16)}\r\n" +
                "${console.hostType}-Nickname: ${console.hostName}\r\nContent-Length: 0\r\n\r\n").toByteArray())
        }
        out.flush()
    }

    /** A session opens with "session <type> <profile> <regist key>"; unregistered clients are dropped. */
    private fun play(socket: Socket) = socket.use {
        val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
        val opening = reader.readLine() ?: return
        if (opening.split(' ').getOrNull(3) !in registeredKeys) {
            println("console: session refused, not registered: $opening")
            return
        }
        record(opening)
        val writer = PrintWriter(socket.getOutputStream(), true)
        client = writer
        try {
            while (true) record(reader.readLine() ?: break)
        } catch (e: Exception) {
            // The app closed the connection.
        }
        if (client === writer) client = null
        record("end")
    }

    private fun record(line: String) {
        received += line
        println("console: $line")
    }

    private fun hex(bytes: Int): String = ByteArray(bytes).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun thread(name: String, body: () -> Unit) =
        Thread({ runCatching(body) }, name).apply { isDaemon = true; start() }
}
