package co.garrebex.psstore.v2.util

import android.util.Log

import co.garrebex.psstore.v2.model.CategoryModel
import co.garrebex.psstore.v2.model.DealsTab
import co.garrebex.psstore.v2.model.DealsTab.CategorySectionData
import co.garrebex.psstore.v2.model.DealsTab.DealsData
import co.garrebex.psstore.v2.model.DealsTab.GameSectionData
import co.garrebex.psstore.v2.model.GameSummary

import dy.h_2

import fy.c_2

import org.json.JSONObject

import t1.ContextGuard

object DealsCategoryParser {
    private const val TAG = "DealsCategoryParser"
    /**
     * Null input, no href or no "/category/" segment all give null. Example:
     * "/en/category/abc-12?x=1" gives "abc-12", since '?' ends the id.
     */
    private fun extractCategoryId(element: h_2?): String? {
        val remainingStr = element?.M("a")?.c("href") ?: ""
        val getCategoryIdPattern = Regex("/category/([a-zA-Z0-9-]+)")
        return getCategoryIdPattern.find(remainingStr)?.groupValues?.get(1)
    }

    // Category lists are read from the first and the last section only
    private fun extractCategorySections(elements: c_2?): List<CategorySectionData> {
        val sections = mutableListOf<CategorySectionData>()
        elements?.let {
            it.firstOrNull()?.let { firstElement ->
                val catalogs = mutableListOf<CategoryModel>()
                firstElement.L("li").forEach { li ->
                    parseCategoryModel(li)?.let { category -> catalogs.add(category) }
                }
                if (catalogs.isNotEmpty()) {
                    val title = firstElement.L("h1, h2, h3").firstOrNull()?.O()
                    sections.add(CategorySectionData(
                        title = title,
                        categoryList = catalogs
                    ))
                }
            }
        }
        elements?.let {
            it.lastOrNull()?.let { lastElement ->
                val catalogs = mutableListOf<CategoryModel>()
                lastElement.L("li").forEach { li ->
                    parseCategoryModel(li)?.let { category -> catalogs.add(category) }
                }
                if (catalogs.isNotEmpty()) {
                    val title = lastElement.L("h1, h2, h3").firstOrNull()?.O()
                    sections.add(CategorySectionData(
                        title = title,
                        categoryList = catalogs
                    ))
                }
            }
        }
        // Used only for logging; the mapped result is discarded.
        sections.map {
            Log.i(TAG, "extractCategorySections: \n${it.title} - ${it.categoryList.firstOrNull()}")
        }
        return sections
    }

    // Game sections are every section between the first and the last one
    private fun extractGameSections(elements: c_2?): List<GameSectionData> {
        val sections = mutableListOf<GameSectionData>()
        elements?.let {
            // Needs at least two sections so that both the first and the last can be skipped.
            // Exactly two gives an empty range and no game sections.
            val controlledHeaders = if (it.size > 1) {
                it.subList(1, it.size-1)
            } else {
                null
            }
            controlledHeaders?.forEach { h ->
                val firstElement = h.M("header")
                val catalogs = mutableListOf<GameSummary>()
                h.L("li").forEach { li ->
                    parseGameSummary(li)?.let { game -> catalogs.add(game) }
                }
                // Sections whose items all fail to parse are dropped, so the result may be shorter
                // than the middle range.
                if (catalogs.isNotEmpty()) {
                    sections.add(GameSectionData(
                        categoryName = firstElement?.L("h1, h2, h3")?.firstOrNull()?.O(),
                        categoryUrl = firstElement?.M("a")?.c("href"),
                        gameList = catalogs
                    ))
                }
            }
        }
        sections.map {
            Log.i(TAG, "extractGameSections: \n${it.categoryName} - ${it.categoryUrl} - ${it.gameList.firstOrNull()}")
        }
        return sections
    }

    /**
     * Returns null when there is no link or its href lacks "category" in any letter case. A parse
     * failure also gives null, so one bad item never drops the whole list.
     */
    private fun parseCategoryModel(element: h_2): CategoryModel? {
        return try {
            val catalogNode = element.M("a")
            val thumbnailNode = element.M("img")
            // Drops the query string; a URL with no '?' is kept whole.
            val thumbnail = thumbnailNode?.c("src")?.substringBefore("?")

            if (catalogNode != null) {
                // The link carries its metadata as HTML-escaped JSON in an attribute
                val getTelemetryMetaPattern = Regex("data-telemetry-meta=\"([^\"]*)\"")
                // No match, or invalid JSON after unescaping, leaves the metadata null rather than
                // failing the item.
                val telemetryMetaMatcher = getTelemetryMetaPattern.find(catalogNode.t())
                Log.i(TAG, "JSONObject: ${telemetryMetaMatcher?.groups?.size}")
                // Only &quot; is unescaped; any other entity stays as written and can break the
                // JSON.
                val telemetryMetaDataValue = (telemetryMetaMatcher?.groups?.get(1)?.value
                    ?: "").replace("&quot;", "\"")
                val telemetryMetaData: JSONObject? = try {
                    JSONObject(telemetryMetaDataValue)
                } catch (e: Exception) {
                    Log.i(TAG, "JSONObject: "+telemetryMetaDataValue)
                    Log.i(TAG, "JSONObject: "+ContextGuard.describeError(e))
                    null
                }
                return catalogNode.c("href")?.takeIf { it.contains("category", true) }?.let { url ->
                    val categoryId = extractCategoryId(element)
                    val title = telemetryMetaData?.let { data ->
                        try { data["name"] as? String } catch (e: Exception) {
                            Log.i("LatestCategoryParser", "valueOf error: ${ContextGuard.describeError(e)}")
                            Log.i("LatestCategoryParser", "${telemetryMetaData}")
                            null
                        }
                    }
                    CategoryModel(
                        categoryId = categoryId,
                        title = title,
                        thumbnailUrl = thumbnail,
                        href = url
                    )
                }
            }
            null
        } catch (e: Exception) {
            Log.i("SearchParser", ContextGuard.describeError(e))
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike categories, any item with a link yields a summary, even with null metadata fields.
     */
    private fun parseGameSummary(element: h_2): GameSummary? {
        return try {
            val catalogNode = element.M("a")
            val thumbnailNode = element.M("img")
            val thumbnail = thumbnailNode?.c("src")?.substringBefore("?")

            if (catalogNode != null) {
                // The link carries its metadata as HTML-escaped JSON in an attribute
                val getTelemetryMetaPattern = Regex("data-telemetry-meta=\"([^\"]*)\"")
                val telemetryMetaMatcher = getTelemetryMetaPattern.find(catalogNode.t())
                Log.i(TAG, "JSONObject: ${telemetryMetaMatcher?.groups?.size}")
                val telemetryMetaDataValue = (telemetryMetaMatcher?.groups?.get(1)?.value
                    ?: "").replace("&quot;", "\"")
                val telemetryMetaData: JSONObject? = try {
                    JSONObject(telemetryMetaDataValue)
                } catch (e: Exception) {
                    Log.i(TAG, "JSONObject: "+telemetryMetaDataValue)
                    Log.i(TAG, "JSONObject: "+ContextGuard.describeError(e))
                    null
                }
                val contentId = telemetryMetaData?.let { data ->
                    try { data["id"] as? String } catch (e: Exception) {
                        Log.i("LatestCategoryParser", "valueOf error: ${ContextGuard.describeError(e)}")
                        Log.i("LatestCategoryParser", "${telemetryMetaData}")
                        null
                    }
                }
                val title = telemetryMetaData?.let { data ->
                    try { data["name"] as? String } catch (e: Exception) {
                        Log.i("LatestCategoryParser", "valueOf error: ${ContextGuard.describeError(e)}")
                        Log.i("LatestCategoryParser", "${telemetryMetaData}")
                        null
                    }
                }
                val url = catalogNode.c("href")
                // A price stored as a JSON number casts to null; only string prices are kept.
                val price = telemetryMetaData?.let { data ->
                    try { data["price"] as? String } catch (e: Exception) {
                        Log.i("LatestCategoryParser", "valueOf error: ${ContextGuard.describeError(e)}")
                        Log.i("LatestCategoryParser", "${telemetryMetaData}")
                        null
                    }
                }
                return GameSummary(
                    contentId = contentId,
                    title = title,
                    thumbnailUrl = thumbnail,
                    href = url,
                    finalPrice = price,
                    listVideo = null
                )
            }
            null
        } catch (e: Exception) {
            Log.i("SearchParser", ContextGuard.describeError(e))
            e.printStackTrace()
            null
        }
    }

    /**
     * The same section list feeds both extractors. The first and last sections hold categories;
     * every other section holds games.
     */
    fun fromHtmlString(htmlString: String): DealsTab.DealsData {
        val doc = zx.a_2.a(htmlString)
        val gameSections = "div[data-qa-view-index]"
        val elements = doc.L(gameSections)
        // This count is only logged.
        val gameSections1 = "div.psw-m-t-6"
        val elements1 = doc.L(gameSections1)
        Log.i(TAG, "Size: ${elements.size}")
        Log.i(TAG, "Size: ${elements1.size}")
        return DealsData(
            extractGameSections(elements),
            extractCategorySections(elements)
        )
    }
}
