package co.garrebex.fluttv.service.vizio.network

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/**
 * Holds the VizioClient for the TV chosen by configService. A Vizio TV (SmartCast) serves its API
 * over HTTPS with its own self-signed certificate, so the client accepts the TV's certificate and
 * host name; with a token every request carries it in the AUTH header.
 */
class VizioService private constructor() {
    lateinit var vizioClient: VizioClient
        private set

    companion object {
        val instance = VizioService()
    }

    fun configService(url: String, authToken: String?) {
        val trustAll = object : X509TrustManager {
            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}
            override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
        }
        val ssl = SSLContext.getInstance("TLS").apply { init(null, arrayOf<TrustManager>(trustAll), SecureRandom()) }
        val http = OkHttpClient.Builder()
            .sslSocketFactory(ssl.socketFactory, trustAll)
            .hostnameVerifier { _, _ -> true }
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(35, TimeUnit.SECONDS)
            .addInterceptor(Interceptor { chain ->
                val builder = chain.request().newBuilder()
                if (!authToken.isNullOrBlank()) builder.header("AUTH", authToken)
                chain.proceed(builder.build())
            })
            .build()
        vizioClient = Retrofit.Builder()
            .baseUrl(if (url.endsWith("/")) url else "$url/")
            .client(http)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(VizioClient::class.java)
    }
}
