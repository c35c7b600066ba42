package co.garrebex.fluttv.service.sony.network

import co.garrebex.fluttv.service.sony.data.SonyCommand
import co.garrebex.fluttv.service.sony.data.SonyRequest
import co.garrebex.fluttv.service.sony.data.SonyResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

/**
 * The Sony TV's REST API (BRAVIA IP control) at the address set by configService. With a token the
 * requests carry it as the pre-shared key (X-Auth-PSK); without one they go unauthenticated.
 * Each call answers null while no address has been set.
 */
class SonyService private constructor() {
    private var client: SonyClient? = null
    private var httpClient: OkHttpClient? = null
    private var baseUrl: String? = null

    /** IRCC codes by key name, read once per configured TV. */
    private var irccCodes: Map<String, String>? = null

    companion object {
        val instance = SonyService()
        private val JSON = "application/json; charset=UTF-8".toMediaType()
        private val XML = "text/xml; charset=UTF-8".toMediaType()
    }

    fun configService(url: String, authToken: String?) {
        val http = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val builder = chain.request().newBuilder()
                if (!authToken.isNullOrBlank()) builder.header("X-Auth-PSK", authToken)
                chain.proceed(builder.build())
            })
            .build()
        val base = if (url.endsWith("/")) url else "$url/"
        httpClient = http
        baseUrl = base
        irccCodes = null
        client = Retrofit.Builder()
            .baseUrl(base)
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SonyClient::class.java)
    }

    suspend fun setPowerStatus(status: Boolean): Response<SonyResponse>? =
        client?.systemService(SonyRequest(id = 55, params = listOf(mapOf("status" to status)), method = "setPowerStatus", version = "1.0"))

    suspend fun getSonyApp(): Response<SonyResponse>? =
        client?.appLaunch(SonyRequest(id = 60, params = emptyList(), method = "getApplicationList", version = "1.0"))

    suspend fun launchApp(uri: String): Response<SonyResponse>? =
        client?.appLaunch(SonyRequest(id = 601, params = listOf(mapOf("uri" to uri)), method = "setActiveApp", version = "1.0"))

    suspend fun sendText(text: String): Response<SonyResponse>? =
        client?.appLaunch(SonyRequest(id = 601, params = listOf(mapOf("text" to text)), method = "setTextForm", version = "1.1"))

    /**
     * Sends the key's IRCC code; a key the TV does not list is not sent (null). The codes are read
     * on the IO dispatcher, so any caller's thread may send a key.
     */
    suspend fun keyCommand(command: SonyCommand): Response<ResponseBody>? {
        val api = client ?: return null
        val code = withContext(Dispatchers.IO) { remoteCodes() }[command.name] ?: return null
        val body = "<?xml version=\"1.0\"?>" +
            "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" +
            "<u:X_SendIRCC xmlns:u=\"urn:schemas-sony-com:service:IRCC:1\">" +
            "<IRCCCode>$code</IRCCCode></u:X_SendIRCC></s:Body></s:Envelope>"
        return api.keyCommand(body.toRequestBody(XML))
    }

    /**
     * The TV's answer to getRemoteControllerInfo is [{bundle info}, [{name, value}, ...]], which
     * does not fit SonyResponse, so it is read as plain JSON.
     */
    private fun remoteCodes(): Map<String, String> {
        irccCodes?.let { return it }
        val http = httpClient ?: return emptyMap()
        val base = baseUrl ?: return emptyMap()
        val request = Request.Builder()
            .url(base + "sony/system")
            .post(JSONObject()
                .put("id", 20).put("method", "getRemoteControllerInfo")
                .put("params", org.json.JSONArray()).put("version", "1.0")
                .toString().toRequestBody(JSON))
            .build()
        val codes = HashMap<String, String>()
        http.newCall(request).execute().use { response ->
            val text = response.body?.string() ?: return emptyMap()
            val result = JSONObject(text).optJSONArray("result") ?: return emptyMap()
            for (i in 0 until result.length()) {
                val list = result.optJSONArray(i) ?: continue
                for (j in 0 until list.length()) {
                    val key = list.optJSONObject(j) ?: continue
                    codes[key.optString("name")] = key.optString("value")
                }
            }
        }
        if (codes.isNotEmpty()) irccCodes = codes
        return codes
    }
}
