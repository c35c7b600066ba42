// Stand-in for Facebook's Graph API host (graph.facebook.com), which the Facebook SDK (facebook-core)
// calls over HTTPS: not the service, a plain HTTPS host on 127.0.0.1 (the JDK's HTTPS server, with a
// certificate for graph.facebook.com made by the JDK's keytool at start) behind a small HTTPS proxy on
// 127.0.0.1 that tunnels only graph.* hosts to it. Point the JVM's https.proxyHost/https.proxyPort at
// [proxyPort] and javax.net.ssl.trustStore at [trustStore], and the SDK's requests reach it and no other
// machine. It answers the app-settings and gatekeeper fetches with plain JSON (no settings, no
// gatekeepers) and records every request it receives, app events posted to <app id>/activities included.
package hosts.facebook

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.InputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.nio.file.Files
import java.security.KeyStore
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlin.concurrent.thread

class GraphHost {
    /** One request as received: method, path and its parameters (query and form body). */
    class Request(val method: String, val path: String, val fields: Map<String, String>)

    val requests = CopyOnWriteArrayList<Request>()
    private val dir: File = Files.createTempDirectory("graph-host").toFile()
    private val password = "stand-in"
    private val keyStore = File(dir, "graph.p12")
    /** The store of the certificate to trust (the setting javax.net.ssl.trustStore, PKCS12, [password]). */
    val trustStore = File(dir, "trust.p12")
    val trustStorePassword get() = password
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val proxy = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    val proxyPort: Int get() = proxy.localPort

    fun start(): GraphHost = apply {
        val cert = File(dir, "graph.cer")
        keytool("-genkeypair", "-alias", "graph", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
            "-dname", "CN=graph.facebook.com", "-ext", "SAN=dns:graph.facebook.com,dns:graph-video.facebook.com",
            "-storetype", "PKCS12", "-keystore", keyStore.path)
        keytool("-exportcert", "-alias", "graph", "-keystore", keyStore.path, "-file", cert.path)
        keytool("-importcert", "-noprompt", "-alias", "graph", "-file", cert.path, "-storetype", "PKCS12", "-keystore", trustStore.path)
        val keys = KeyStore.getInstance("PKCS12").apply { keyStore.inputStream().use { load(it, password.toCharArray()) } }
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, password.toCharArray()) }.keyManagers, null, null)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        server.createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
        server.start()
        thread(isDaemon = true, name = "graph-proxy") { while (true) proxy.accept().let { s -> thread(isDaemon = true) { tunnel(s) } } }
    }

    private fun keytool(vararg args: String) {
        val tool = File(System.getProperty("java.home"), "bin/keytool").path
        val process = ProcessBuilder(listOf(tool) + args + listOf("-storepass", password)).redirectErrorStream(true).start()
        val output = process.inputStream.readBytes().decodeToString()
        check(process.waitFor() == 0) { "keytool: $output" }
    }

    /** The proxy: CONNECT to a graph.* or graph-video.* host is tunnelled to the HTTPS host here; any other host is refused. */
    private fun tunnel(client: Socket) = client.use {
        val input = client.getInputStream()
        val head = generateSequence { line(input) }.takeWhile { it.isNotEmpty() }.toList()
        val target = head.firstOrNull()?.split(' ')?.takeIf { it.size >= 2 && it[0] == "CONNECT" }?.get(1)
        if (target == null || target.substringBefore('.') !in setOf("graph", "graph-video")) {
            client.getOutputStream().write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
            return
        }
        Socket("127.0.0.1", server.address.port).use { host ->
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
            val back = thread(isDaemon = true) { runCatching { host.getInputStream().copyTo(client.getOutputStream()) }; runCatching { client.shutdownOutput() } }
            runCatching { input.copyTo(host.getOutputStream()) }
            runCatching { host.shutdownOutput() }
            back.join()
        }
    }

    private fun line(input: InputStream): String? {
        val bytes = StringBuilder()
        while (true) {
            val b = input.read()
            if (b < 0) return if (bytes.isEmpty()) null else bytes.toString()
            if (b == '\n'.code) return bytes.toString().trimEnd('\r')
            bytes.append(b.toChar())
        }
    }

    private fun answer(exchange: HttpExchange) {
        val bytes = exchange.requestBody.readBytes()
        val gzip = exchange.requestHeaders.getFirst("Content-Encoding") == "gzip" && bytes.isNotEmpty()
        val body = (if (gzip) GZIPInputStream(bytes.inputStream()).readBytes() else bytes).decodeToString()
        val type = exchange.requestHeaders.getFirst("Content-Type").orEmpty()
        val fields = form(exchange.requestURI.rawQuery) + if (type.startsWith("multipart/")) multipart(body, type.substringAfter("boundary=")) else form(body)
        val path = exchange.requestURI.path
        requests.add(Request(exchange.requestMethod, path, fields))
        println("graph host: ${exchange.requestMethod} $path ${fields.keys}")
        val segments = path.split('/').filter { it.isNotEmpty() }.drop(1)
        val answer = when {
            segments.lastOrNull() == "activities" -> JSONObject().put("success", true)
            segments.lastOrNull() == "mobile_sdk_gk" ->
                JSONObject().put("data", JSONArray().put(JSONObject().put("gatekeepers", JSONArray())))
            segments.size == 1 -> JSONObject().put("id", fields["access_token"]?.substringBefore('|') ?: segments[0])
            else -> JSONObject()
        }
        val out = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, out.size.toLong())
        exchange.responseBody.write(out)
    }

    private fun form(text: String?): Map<String, String> = (text ?: "").split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun multipart(body: String, boundary: String): Map<String, String> = body.split("--$boundary")
        .mapNotNull { part ->
            val name = Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
}
