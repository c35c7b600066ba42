package support

import hosts.facebook.GraphHost
import java.io.InputStream
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLStreamHandler

/**
 * Starts the Graph API stand-in (stubs/hosts/facebook) once and points the JVM's standard settings at
 * it, as a device's proxy and trusted certificate would: https.proxyHost/https.proxyPort (the SDK's
 * HTTPS requests go to the stand-in's proxy on 127.0.0.1) and javax.net.ssl.trustStore (its certificate).
 */
object FacebookHosts {
    val graph: GraphHost by lazy {
        // The JDK's HTTPS handler (kept by this URL) with the device's rule for streaming, see DeviceHttpsConnection.
        val jdkHttps = URL("https://graph.facebook.com/")
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(u: URL) = DeviceHttpsConnection(URL(jdkHttps, u.toString()).openConnection() as HttpURLConnection)
            }
        }
        GraphHost().start()
    }

    fun start(): GraphHost = graph.also {
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", it.proxyPort.toString())
        System.setProperty("javax.net.ssl.trustStore", it.trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", it.trustStorePassword)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    }
}

/**
 * The JDK's connection as Android's behaves: chunked streaming applies only to a request that writes a
 * body (the Facebook SDK sets it on every request, and the JDK's connection then refuses a GET).
 */
private class DeviceHttpsConnection(private val jdk: HttpURLConnection) : HttpURLConnection(jdk.url) {
    private var chunkLength = -1
    override fun setChunkedStreamingMode(chunklen: Int) { chunkLength = chunklen }
    override fun getOutputStream(): OutputStream = jdk.apply { if (chunkLength >= 0) setChunkedStreamingMode(chunkLength) }.outputStream
    override fun connect() = jdk.connect()
    override fun disconnect() = jdk.disconnect()
    override fun usingProxy() = jdk.usingProxy()
    override fun getInputStream(): InputStream = jdk.inputStream
    override fun getErrorStream(): InputStream? = jdk.errorStream
    override fun getResponseCode() = jdk.responseCode
    override fun getResponseMessage(): String? = jdk.responseMessage
    override fun getHeaderField(name: String?): String? = jdk.getHeaderField(name)
    override fun getHeaderField(n: Int): String? = jdk.getHeaderField(n)
    override fun getHeaderFieldKey(n: Int): String? = jdk.getHeaderFieldKey(n)
    override fun getHeaderFields(): Map<String?, List<String>> = jdk.headerFields
    override fun getRequestMethod(): String = jdk.requestMethod
    override fun setRequestMethod(method: String) { jdk.requestMethod = method }
    override fun setRequestProperty(key: String, value: String?) = jdk.setRequestProperty(key, value)
    override fun getRequestProperty(key: String?): String? = jdk.getRequestProperty(key)
    override fun setDoOutput(dooutput: Boolean) { jdk.doOutput = dooutput }
    override fun setConnectTimeout(timeout: Int) { jdk.connectTimeout = timeout }
    override fun setReadTimeout(timeout: Int) { jdk.readTimeout = timeout }
    override fun setInstanceFollowRedirects(followRedirects: Boolean) { jdk.instanceFollowRedirects = followRedirects }
}
