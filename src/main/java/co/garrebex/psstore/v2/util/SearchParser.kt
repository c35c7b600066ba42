/*
 * Parses a search results page. It finds the first ul whose class attribute is exactly
 * "psw-grid-list psw-l-grid" and turns each li into a GameSummary from its telemetry JSON. The
 * results are wrapped, with the page's first h1 text and a null first argument, in a
 * GameCategoryModel. The result is null when that list is absent.
 */
package co.garrebex.psstore.v2.util

import android.util.Log
import co.garrebex.psstore.v2.model.GameCategoryModel
import co.garrebex.psstore.v2.model.GameSummary
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

object SearchParser {

    fun fromHtmlString(htmlString: String): GameCategoryModel? {
        val doc = Jsoup.parse(htmlString)
        val gameList = mutableListOf<GameSummary>()
        // An attribute-value selector compares the whole class string, so any other order or an
        // extra class does not match.
        val gameSection = doc.selectFirst("ul[class='psw-grid-list psw-l-grid']")
        Log.i("SearchParser", "${gameSection != null}")
        gameSection ?.let {
            val products = gameSection.select("li")
            Log.i("SearchParser", "${products.size}")
            products.forEach { product ->
                parseGameSummary(product)?.let {
                    gameList.add(it)
                }
            }
            return GameCategoryModel(
                null,
                doc.selectFirst("h1")?.text(),
                gameList
            )
        }
        return null
    }

    private fun parseGameSummary(element: Element): GameSummary? {
        try {
            val elementWithMeta = element.selectFirst("a[data-telemetry-meta]")
            // A missing anchor gives an empty string and JSONObject throws. Unlike
            // LatestCategoryParser, that drops the whole item.
            elementWithMeta?.attr("data-telemetry-meta").orEmpty().let { telemetryMeta ->
                val jsonObject = JSONObject(telemetryMeta)
                return GameSummary(
                    id = jsonObject.optString("id", null),
                    title = jsonObject.optString("name", null),
                    imageUrl = element.selectFirst("img.psw-blur")?.attr("src")?.substringBefore("?"),
                    detailUrl = element.selectFirst("a.psw-link")?.attr("href"),
                    price = jsonObject.optString("price", null),
                    discount = null
                )
            }
        } catch (e: Exception) {
            Log.i("SearchParser", e.stackTraceToString())
            e.printStackTrace()
        }
        return null
    }
}
