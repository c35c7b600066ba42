// Stand-in for the console maker's sign-in service (OAuth authorize, token and token-info calls) and
// the online-id lookup service the register screen asks. Not the service: a plain HTTP host on
// 127.0.0.1 (the JDK's HTTP server) for one account, which is signed in already: the authorize page
// redirects at once to the redirect_uri with a fresh code; a code is exchanged once, by a client with
// Basic credentials, for a token; the token names the account's user id; the lookup finds the account
// by its online id.
package hosts.signin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

class SignInHost(val onlineId: String = "PlayerOne", val userId: String = "4733126049576290306") {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val random = SecureRandom()
    private val codes = ConcurrentHashMap<String, String>()
    private val tokens = ConcurrentHashMap.newKeySet<String>()

    /** Base of the sign-in calls (the setting psn.auth.url). */
    val authUrl: String get() = "http://127.0.0.1:${server.address.port}"
    /** The online-id lookup (the setting psn.lookup.url). */
    val lookupUrl: String get() = "$authUrl/search.php"

    init {
        server.createContext("/2.0/oauth/authorize") { ex ->
            val query = params(ex.requestURI.rawQuery)
            val redirect = query["redirect_uri"]
            if (query["response_type"] != "code" || query["client_id"].isNullOrEmpty() || redirect == null) {
                answer(ex, 400, """{"error":"invalid_request"}""")
            } else {
                val code = token()
                codes[code] = redirect
                ex.responseHeaders.add("Location", "$redirect?code=$code")
                answer(ex, 302, "")
            }
        }
        server.createContext("/2.0/oauth/token") { ex ->
            val path = ex.requestURI.path.removePrefix("/2.0/oauth/token").trim('/')
            if (ex.requestMethod == "POST") {
                val form = params(ex.requestBody.readBytes().toString(Charsets.US_ASCII))
                val redirect = form["code"]?.let { codes.remove(it) }
                if (ex.requestHeaders.getFirst("Authorization")?.startsWith("Basic ") != true) {
                    answer(ex, 401, """{"error":"invalid_client"}""")
                } else if (form["grant_type"] != "authorization_code" || redirect == null || redirect != form["redirect_uri"]) {
                    answer(ex, 400, """{"error":"invalid_grant"}""")
                } else {
                    val token = token()
                    tokens += token
                    answer(ex, 200, """{"access_token":"$token","token_type":"bearer","expires_in":3599}""")
                }
            } else if (path in tokens) {
                answer(ex, 200, """{"user_id":"$userId","online_id":"$onlineId","expires_in":3599}""")
            } else {
                answer(ex, 404, """{"error":"invalid_token"}""")
            }
        }
        server.createContext("/search.php") { ex ->
            if (params(ex.requestURI.rawQuery)["username"].equals(onlineId, ignoreCase = true)) {
                answer(ex, 200, """{"online_id":"$onlineId","user_id":"$userId"}""")
            } else {
                answer(ex, 404, """{"error":"not found"}""")
            }
        }
        server.start()
        println("sign-in: account $onlineId at $authUrl")
    }

    private fun params(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun token(): String = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun answer(ex: HttpExchange, status: Int, body: String) {
        println("sign-in: ${ex.requestMethod} ${ex.requestURI.path} -> $status")
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}
