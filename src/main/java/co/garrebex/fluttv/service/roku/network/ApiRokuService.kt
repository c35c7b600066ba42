/*
 * Builds a Retrofit client on OkHttp and hands out RokuClient proxies from it. Requests get full
 * body logging and 2000 ms connect and read timeouts. configService must succeed before
 * getRokuClient is called. Until then the lateinit field is unset, and reading it throws
 * UninitializedPropertyAccessException.
 */
package co.garrebex.fluttv.service.roku.network

import android.util.Log
import com.google.gson.Gson
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class ApiRokuService : CoreApiService {
    /**
     * Only a successful configService assigns this, and each later success replaces it. Proxies
     * created earlier stay bound to the old base URL.
     */
    private lateinit var retrofitWithRetry: Retrofit

    override fun configService(baseUrl: String, value: String?) {
        try {
            val builder = OkHttpClient.Builder()

            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY

            // Sends each request on with a rebuilt copy of its own headers
            builder.addInterceptor(Interceptor { chain ->
                val request = chain.request()
                val headers = request.headers.newBuilder()
                    .build()
                val newRequest = request.newBuilder().headers(headers).build()
                chain.proceed(newRequest)
            })

            // With both limits at 2000 ms, an unreachable or silent host fails the call with a
            // timeout after about 2 seconds.
            builder.connectTimeout(2000, TimeUnit.MILLISECONDS)
            builder.readTimeout(2000, TimeUnit.MILLISECONDS)
            // Application interceptors run in the order they are added, so the log shows each
            // request as the header interceptor passed it on.
            builder.addInterceptor(logging)

            // A malformed baseUrl throws here. The catch logs and rethrows, leaving the previous
            // client, or none, in place.
            retrofitWithRetry = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .client(builder.build())
                .build()
        } catch (mes: Exception) {
            Log.d("Error", mes.message.toString())
            throw mes
        }
    }

    /**
     * Builds a new proxy on every call. It throws if configService has not yet succeeded.
     */
    fun getRokuClient(): RokuClient {
        return retrofitWithRetry.create(RokuClient::class.java)
    }

    companion object {
        /**
         * A single shared instance. Because it is a var, code that reads it after a reassignment
         * gets the new object.
         */
        var instance: ApiRokuService = ApiRokuService()
    }
}
