/*
 * Loads store web pages and turns them into app models, each wrapped in a Result. Every public
 * method runs on the IO dispatcher and builds a URL from storeUrl plus a region code, path or
 * search term. It then fetches the HTML through PlaystationRetrofitClient.fetchHtml and hands any
 * non-empty body to the matching parser. A null or empty body becomes a failure with an
 * IllegalStateException that has an empty message. The only state is storeUrl, read once when an
 * instance is created.
 */
package co.garrebex.psstore.v2.repository

import android.net.Uri
import android.util.Log
import co.garrebex.psstore.v2.model.CollectionsTab
import co.garrebex.psstore.v2.model.DealsTab
import co.garrebex.psstore.v2.model.GameCategoryModel
import co.garrebex.psstore.v2.model.GameDetail
import co.garrebex.psstore.v2.model.LatestTab
import co.garrebex.psstore.v2.model.StoreRegion
import co.garrebex.psstore.v2.network.PlaystationRetrofitClient
import co.garrebex.psstore.v2.util.CollectionsCategoryParser
import co.garrebex.psstore.v2.util.DealsCategoryParser
import co.garrebex.psstore.v2.util.GameDetailParser
import co.garrebex.psstore.v2.util.LatestCategoryParser
import co.garrebex.psstore.v2.util.SearchParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.regex.Pattern

class StoreRepository {

    // The store's web host; the system property "psstore.web.url" points a run at another server.
    private val storeUrl: String =
        System.getProperty("psstore.web.url", "https://store.playstation.com").trimEnd('/')

    suspend fun fetchCollectionsData(region: StoreRegion): Result<CollectionsTab.CollectionsData> {
        Log.i("StoreRepository", "fetchCollectionsData")
        return withContext(Dispatchers.IO) {
            val playstationUrl = "$storeUrl/${region.code}/pages/collections"
            // A null fetch result is mapped to "", so a missing body and an empty one both take
            // the failure branch.
            val html = PlaystationRetrofitClient.fetchHtml(playstationUrl) ?: ""

            if (html.isNotEmpty()) {
                val result = CollectionsCategoryParser.fromHtmlString(html)
                Result.success(result)
            } else {
                // The exception message is empty, so a caller can't tell from the exception alone
                // which page failed.
                Result.failure(IllegalStateException(""))
            }
        }
    }

    suspend fun fetchDealsData(region: StoreRegion): Result<DealsTab.DealsData> {
        Log.i("StoreRepository", "fetchDealsData")
        return withContext(Dispatchers.IO) {
            val playstationUrl = "$storeUrl/${region.code}/pages/deals"
            val html = PlaystationRetrofitClient.fetchHtml(playstationUrl) ?: ""

            if (html.isNotEmpty()) {
                val result = DealsCategoryParser.fromHtmlString(html)
                Result.success(result)
            } else {
                Result.failure(IllegalStateException(""))
            }
        }
    }

    suspend fun fetchGameDetail(psUrl: String): Result<GameDetail> {
        Log.i("StoreRepository", "fetchGameDetail $psUrl")
        return withContext(Dispatchers.IO) {
            // The leading slash is removed so "/en-us/product/x" and "en-us/product/x" both
            // produce one slash after the host.
            val playstationUrl = "$storeUrl/${psUrl.removePrefix("/")}"
            val html = PlaystationRetrofitClient.fetchHtml(playstationUrl) ?: ""

            if (html.isNotEmpty()) {
                // A page without a <main> element parses to null and fails like an empty page.
                GameDetailParser.fromHtmlString(html)?.let { Result.success(it) }
                    ?: Result.failure(IllegalStateException(""))
            } else {
                Result.failure(IllegalStateException(""))
            }
        }

    }

    suspend fun fetchLatestData(region: StoreRegion): Result<LatestTab.LatestData> {
        Log.i("StoreRepository", "fetchLatestData")
        return withContext(Dispatchers.IO) {
            val playstationUrl = "$storeUrl/${region.code}/pages/latest"
            val html = PlaystationRetrofitClient.fetchHtml(playstationUrl) ?: ""

            if (html.isNotEmpty()) {
                val result = LatestCategoryParser.fromHtmlString(html)
                Result.success(result)
            } else {
                Result.failure(IllegalStateException(""))
            }
        }
    }

    suspend fun searchByCategory(categoryUrl: String, currentPage: Int): Result<GameCategoryModel?> {
        Log.i("StoreRepository", "searchByCategory $categoryUrl")
        return withContext(Dispatchers.IO) {
            // For categoryUrl "en-us/category/abc/3" and currentPage 5, the old page number is
            // stripped and the URL ends in "/en-us/category/abc/5". A categoryUrl with no trailing
            // number just gets the page appended.
            val playstationUrl = "$storeUrl/${removeTrailingNumber(categoryUrl)}/${currentPage}"
            val html = PlaystationRetrofitClient.fetchHtml(playstationUrl) ?: ""

            if (html.isNotEmpty()) {
                val result = SearchParser.fromHtmlString(html)
                // A null parse is returned as success(null), unlike fetchGameDetail, which turns a
                // null parse into a failure.
                Result.success(result)
            } else {
                Result.failure(IllegalStateException(""))
            }
        }
    }

    // Strips a trailing "/<number>" page segment so another page number can be appended.
    private fun removeTrailingNumber(url: String): String {
        // The "$" anchor means only the final numeric segment goes, so "abc/12/3" becomes
        // "abc/12". A URL with no numeric last segment is left unchanged.
        val pattern = Pattern.compile("/\\d+$")
        val matcher = pattern.matcher(url)
        return matcher.replaceAll("")
    }

    suspend fun searchByKeyword(searchKey: String, region: StoreRegion): Result<GameCategoryModel?> {
        Log.i("StoreRepository", "searchByKeyword $searchKey")
        return withContext(Dispatchers.IO) {
            // Uri.encode escapes the keyword so spaces and slashes stay inside one path segment;
            // "god of war" becomes "god%20of%20war".
            val playstationUrl = "$storeUrl/${region.code}/search/${Uri.encode(searchKey)}"
            val html = PlaystationRetrofitClient.fetchHtml(playstationUrl) ?: ""
            // A logged length of 0 means the failure branch below will be taken.
            Log.i("StoreRepository", "searchByKeyword ${html.length}")
            if (html.isNotEmpty()) {
                val result = SearchParser.fromHtmlString(html)
                // The parsed page's title is replaced with "Search" by copy. A null parse stays
                // null and is still a success.
                Result.success(result?.copy(title = "Search"))
            } else {
                Result.failure(IllegalStateException(""))
            }
        }
    }
}
