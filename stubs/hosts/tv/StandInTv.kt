// Stand-in TV (a device on the LAN, which is not rebuilt): a plain fake TV on this machine for the
// start command and the tests. It answers the app's SSDP search (TvSearchResponder), serves HTTP and
// a websocket on its own loopback address, records every request it receives (received) and fetches
// every media URL it is told to play (fetched), printing both, so that a run shows them.
package hosts.tv

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URL
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/** One TV: an HTTP server (with websocket upgrade) on [address], answering as its brand does. */
abstract class StandInTv(val name: String, val address: String) {
    class Request(val method: String, val path: String, val headers: Map<String, String>, val body: String)
    class Answer(val code: Int, val body: String, val type: String = "text/xml; charset=utf-8")

    /** What the TV received, in order. */
    val received = CopyOnWriteArrayList<String>()
    /** The URLs the TV fetched, each with the HTTP status and the bytes it got. */
    val fetched = CopyOnWriteArrayList<String>()
    /** The TV's volume in percent. */
    @Volatile var volume = 20

    private val server = ServerSocket(0, 50, InetAddress.getByName(address))
    val port: Int get() = server.localPort

    /** The SSDP search target the TV answers. */
    abstract val searchTarget: String
    /** Where its device description is served. */
    abstract val descriptionPath: String

    protected abstract fun answer(request: Request): Answer
    protected open fun onSocketOpen(socket: TvSocket) {}
    protected open fun onSocketText(socket: TvSocket, text: String) {}

    fun start(): StandInTv {
        Thread({ while (!server.isClosed) runCatching { val s = server.accept(); Thread { serve(s) }.apply { isDaemon = true }.start() } }, "tv-$name").apply { isDaemon = true }.start()
        return this
    }

    fun record(line: String) {
        received += line
        println("[stand-in TV $name] $line")
    }

    /** Fetches [url] in the background, as a TV does with the media it is told to play. */
    fun fetch(url: String) {
        Thread {
            val line = runCatching {
                val c = URL(url).openConnection() as HttpURLConnection
                c.connectTimeout = 5000; c.readTimeout = 10000
                try { "$url -> ${c.responseCode}, ${c.inputStream.use { it.readBytes().size }} bytes" } finally { c.disconnect() }
            }.getOrElse { "$url -> failed: ${it.message}" }
            fetched += line
            println("[stand-in TV $name] fetched $line")
        }.apply { isDaemon = true }.start()
    }

    private fun serve(socket: Socket): Unit = socket.use {
        val input = it.getInputStream()
        val head = readHead(input) ?: return@use
        val lines = head.split("\r\n")
        val parts = lines[0].split(" ")
        val headers = lines.drop(1).filter { l -> ':' in l }
            .associate { l -> l.substringBefore(':').trim().lowercase() to l.substringAfter(':').trim() }
        val length = headers["content-length"]?.toIntOrNull() ?: 0
        val body = String(readN(input, length), Charsets.UTF_8)
        val request = Request(parts[0], parts.getOrElse(1) { "/" }, headers, body)
        val key = headers["sec-websocket-key"]
        if (key != null) return@use upgrade(it, request, key)
        val answer = answer(request)
        val bytes = answer.body.toByteArray()
        with(it.getOutputStream()) {
            write(("HTTP/1.1 ${answer.code} ${if (answer.code < 400) "OK" else "Error"}\r\nContent-Type: ${answer.type}\r\n" +
                "Content-Length: ${bytes.size}\r\nConnection: close\r\n\r\n").toByteArray())
            write(bytes)
            flush()
        }
    }

    private fun upgrade(socket: Socket, request: Request, key: String) {
        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").toByteArray()))
        val protocol = request.headers["sec-websocket-protocol"]?.let { "Sec-WebSocket-Protocol: $it\r\n" } ?: ""
        val out = socket.getOutputStream()
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n" +
            "Sec-WebSocket-Accept: $accept\r\n$protocol\r\n").toByteArray())
        out.flush()
        record("websocket open ${request.path}")
        val tv = TvSocket(out)
        onSocketOpen(tv)
        val input = socket.getInputStream()
        while (true) {
            val b0 = input.read(); if (b0 < 0) break
            val b1 = input.read(); if (b1 < 0) break
            var len = (b1 and 0x7f).toLong()
            if (len == 126L) len = ((input.read() shl 8) or input.read()).toLong()
            else if (len == 127L) { len = 0; repeat(8) { len = (len shl 8) or input.read().toLong() } }
            val mask = if (b1 and 0x80 != 0) readN(input, 4) else null
            val data = readN(input, len.toInt())
            if (mask != null) for (i in data.indices) data[i] = (data[i].toInt() xor mask[i % 4].toInt()).toByte()
            when (b0 and 0x0f) {
                1 -> String(data, Charsets.UTF_8).let { text -> record("websocket $text"); onSocketText(tv, text) }
                8 -> { tv.frame(8, ByteArray(0)); break }
                9 -> tv.frame(10, data)
            }
        }
        record("websocket closed ${request.path}")
    }

    /** The TV's end of a websocket: sends text frames to the app. */
    class TvSocket(private val out: OutputStream) {
        fun send(text: String) = frame(1, text.toByteArray())

        @Synchronized fun frame(opcode: Int, data: ByteArray) = runCatching {
            val head = ByteArrayOutputStream()
            head.write(0x80 or opcode)
            when {
                data.size < 126 -> head.write(data.size)
                data.size < 65536 -> { head.write(126); head.write(data.size shr 8); head.write(data.size and 0xff) }
                else -> { head.write(127); for (i in 7 downTo 0) head.write(((data.size.toLong() shr (8 * i)) and 0xff).toInt()) }
            }
            out.write(head.toByteArray()); out.write(data); out.flush()
        }
    }

    companion object {
        fun readN(input: InputStream, n: Int): ByteArray {
            val buf = ByteArray(n)
            var off = 0
            while (off < n) { val r = input.read(buf, off, n - off); if (r < 0) break; off += r }
            return buf
        }

        private fun readHead(input: InputStream): String? {
            val head = ByteArrayOutputStream()
            while (true) {
                val b = input.read()
                if (b < 0) return null
                head.write(b)
                val s = head.size()
                if (s >= 4 && head.toByteArray().let { a -> a[s - 4] == '\r'.code.toByte() && a[s - 3] == '\n'.code.toByte() && a[s - 2] == '\r'.code.toByte() && a[s - 1] == '\n'.code.toByte() })
                    return head.toString("ISO-8859-1").trimEnd()
            }
        }

        fun description(name: String, manufacturer: String, model: String) =
            "<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\"><device>" +
                "<friendlyName>$name</friendlyName><manufacturer>$manufacturer</manufacturer>" +
                "<modelName>$model</modelName><modelNumber>1</modelNumber></device></root>"
    }
}
