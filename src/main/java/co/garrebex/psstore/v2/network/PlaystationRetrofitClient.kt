/*
 * Fetches a URL's response body as text with OkHttp, running the blocking call on the IO
 * dispatcher and building a new client on every call.
 */
package co.garrebex.psstore.v2.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object PlaystationRetrofitClient {
    suspend fun fetchHtml(url: String): String? {
        val client = OkHttpClient()
        val request = Request.Builder()
            .url(url)
            .build()
        return withContext(Dispatchers.IO) {
            try {
                val response = client.newCall(request).execute()
                // Error statuses still return their body text; null means there was no body or an
                // exception was thrown.
                response.body?.string()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }
}
