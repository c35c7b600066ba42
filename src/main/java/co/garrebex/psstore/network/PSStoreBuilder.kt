/*
 * Builds a single Retrofit client for the store API and exposes the service made from it.
 * getRetrofit combines an OkHttp client with body logging, BASE_URL and a Kotlin-aware Moshi
 * converter. apiService calls it once, when the object initializes.
 */
package co.garrebex.psstore.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object PSStoreBuilder {
    private fun getRetrofit(): Retrofit {
        return Retrofit.Builder().apply {
            client(OkHttpClient.Builder().apply {
                addNetworkInterceptor(HttpLoggingInterceptor().apply {
                    // BODY level logs the headers and bodies of every request and response.
                    level = HttpLoggingInterceptor.Level.BODY
                })
            }.build())
            baseUrl(BASE_URL)
            addConverterFactory(
                MoshiConverterFactory.create(
                    Moshi.Builder().apply {
                        add(KotlinJsonAdapterFactory())
                    }.build()
                )
            )
        }.build()
    }


    // The API host; the system property "psstore.api.url" points a run at another server.
    val BASE_URL: String = System.getProperty("psstore.api.url", "https://storeapi.example").trimEnd('/') + "/"

    /**
     * Object properties initialize top to bottom, so this stays below BASE_URL; placed above it,
     * getRetrofit would read BASE_URL before it is set.
     */
    val apiService: PSStoreService =
        getRetrofit().create(PSStoreService::class.java)
}
