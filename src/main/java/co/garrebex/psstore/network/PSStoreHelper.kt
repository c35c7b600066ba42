/*
 * Wraps the shared store service so callers get a value instead of an exception. Each suspend
 * method forwards its arguments, logs any Throwable under the class name, and returns a fallback.
 * linkGame is a blocking call, not suspend: it reads the redirect target of a go-link through a
 * plain HTTP connection.
 */
package co.garrebex.psstore.network

import android.util.Log
import co.garrebex.psstore.model.Page
import co.garrebex.psstore.model.PageInfo
import co.garrebex.psstore.model.ProductDetail
import co.garrebex.psstore.model.Statistic
import java.net.HttpURLConnection
import java.net.URL

class PSStoreHelper {

    private val apiService: PSStoreService = PSStoreBuilder.apiService

    suspend fun queryProduct(
        storeId: Int,
        filterStrategy: String? = null,
        sort: String? = null,
        direction: String? = null,
        dlc: Boolean? = null,
        page: Int = 1,
        query: String? = null
    ): Page = try {
        apiService.queryProduct(
            storeId,
            filterStrategy,
            sort,
            direction,
            dlc,
            page,
            query
        )
    } catch (t: Throwable) {
        Log.e(this::class.java.simpleName, t.message ?: "", t)
        // On failure the caller receives Page(PageInfo(0, 0, 1)) instead of an error.
        Page(PageInfo(0, 0, 1))
    }

    suspend fun statistic(storeId: Int): Statistic = try {
        apiService.statistic(storeId)
    } catch (t: Throwable) {
        Log.e(this::class.java.simpleName, t.message ?: "", t)
        Statistic()
    }

    /**
     * Unlike the other two methods, a failure here yields null rather than an empty object.
     */
    suspend fun getProduct(productId: Int): ProductDetail? = try {
        apiService.getProduct(productId)
    } catch (t: Throwable) {
        Log.e(this::class.java.simpleName, t.message ?: "", t)
        null
    }

    // Resolves the redirect target of the go-link; falls back to the go-link itself on failure.
    fun linkGame(id: Int): String {
        var url = "${PSStoreBuilder.BASE_URL}go/$id"
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                // Without this, the connection would follow the redirect, and the header would
                // come from the final response instead of the redirect.
                connection.instanceFollowRedirects = false
                url = connection.getHeaderField("Location")
            } finally {
                // Runs even when reading the header throws, so the connection is always released.
                connection.disconnect()
            }
        } catch (t: Throwable) {
            // The assignment never happened, so the go-link is returned unchanged.
            Log.e("linkGame()", t.message, t)
        }
        return url
    }

}
