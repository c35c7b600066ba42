/*
 * Turns the HTML of a deals page into DealsData: fromHtmlString selects every div with a
 * data-qa-view-index attribute and passes that same list to two extractors. The first and last
 * blocks become category sections, and the blocks between them become game sections. Each li
 * inside a block is turned into an item by parseCategoryModel or parseGameSummary. Both read the
 * item's link, its thumbnail with the query string cut off, and fields from JSON stored in the
 * link's data-telemetry-meta attribute. Items that cannot be parsed are dropped, and blocks that
 * end up with no items produce no section.
 */
package co.garrebex.psstore.v2.util

import android.util.Log

import co.garrebex.psstore.v2.model.CategoryModel
import co.garrebex.psstore.v2.model.DealsTab
import co.garrebex.psstore.v2.model.DealsTab.CategorySectionData
import co.garrebex.psstore.v2.model.DealsTab.DealsData
import co.garrebex.psstore.v2.model.DealsTab.GameSectionData
import co.garrebex.psstore.v2.model.GameSummary

import org.jsoup.nodes.Element

import org.jsoup.select.Elements

import org.json.JSONObject


object DealsCategoryParser {
    private const val TAG = "DealsCategoryParser"
    /**
     * Reads the href of the first anchor and captures the letters, digits and hyphens after
     * "/category/", so "/en/category/abc-12/1" gives "abc-12"; with no anchor or no match the
     * result is null.
     */
    private fun extractCategoryId(element: Element?): String? {
        val remainingStr = element?.selectFirst("a")?.attr("href") ?: ""
        val getCategoryIdPattern = Regex("/category/([a-zA-Z0-9-]+)")
        return getCategoryIdPattern.find(remainingStr)?.groupValues?.get(1)
    }

    // Category lists are read from the first and the last section only
    private fun extractCategorySections(elements: Elements?): List<CategorySectionData> {
        val sections = mutableListOf<CategorySectionData>()
        elements?.let {
            // The first block may hold nothing usable; in that case no section is added, so the
            // result can have zero, one or two entries.
            it.firstOrNull()?.let { firstElement ->
                val catalogs = mutableListOf<CategoryModel>()
                firstElement.select("li").forEach { li ->
                    parseCategoryModel(li)?.let { category -> catalogs.add(category) }
                }
                // A block whose li items all fail to parse is skipped rather than added as an
                // empty section.
                if (catalogs.isNotEmpty()) {
                    // The first h1, h2 or h3 in document order is used, and the title stays null
                    // when the block has none.
                    val title = firstElement.select("h1, h2, h3").firstOrNull()?.text()
                    sections.add(CategorySectionData(
                        title = title,
                        categoryList = catalogs
                    ))
                }
            }
        }
        elements?.let {
            // The size check keeps a page with a single block from reading that block twice, once
            // as first and once as last.
            it.takeIf { all -> all.size > 1 }?.lastOrNull()?.let { lastElement ->
                val catalogs = mutableListOf<CategoryModel>()
                lastElement.select("li").forEach { li ->
                    parseCategoryModel(li)?.let { category -> catalogs.add(category) }
                }
                if (catalogs.isNotEmpty()) {
                    val title = lastElement.select("h1, h2, h3").firstOrNull()?.text()
                    sections.add(CategorySectionData(
                        title = title,
                        categoryList = catalogs
                    ))
                }
            }
        }
        // map is used only to log each section, and its result is discarded.
        sections.map {
            Log.i(TAG, "extractCategorySections: \n${it.title} - ${it.categoryList.firstOrNull()}")
        }
        return sections
    }

    // Game sections are every section between the first and the last one
    private fun extractGameSections(elements: Elements?): List<GameSectionData> {
        val sections = mutableListOf<GameSectionData>()
        elements?.let {
            // subList(1, size-1) excludes both ends: with 5 blocks it covers indices 1 to 3, and
            // with 2 blocks it is empty.
            val controlledHeaders = if (it.size > 1) {
                it.subList(1, it.size-1)
            } else {
                null
            }
            controlledHeaders?.forEach { h ->
                val firstElement = h.selectFirst("header")
                val catalogs = mutableListOf<GameSummary>()
                // select("li") searches all descendants, so list items nested at any depth are
                // included.
                h.select("li").forEach { li ->
                    parseGameSummary(li)?.let { game -> catalogs.add(game) }
                }
                if (catalogs.isNotEmpty()) {
                    sections.add(GameSectionData(
                        categoryName = firstElement?.select("h1, h2, h3")?.firstOrNull()?.text(),
                        categoryUrl = firstElement?.selectFirst("a")?.attr("href"),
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
     * Returns null when the li has no anchor, when the href does not contain "category" (ignoring
     * case), or when anything throws.
     */
    private fun parseCategoryModel(element: Element): CategoryModel? {
        return try {
            val catalogNode = element.selectFirst("a")
            val thumbnailNode = element.selectFirst("img")
            // Drops the query string from the image URL, so "a.png?w=54" becomes "a.png".
            val thumbnail = thumbnailNode?.attr("src")?.substringBefore("?")

            if (catalogNode != null) {
                // The link carries its metadata as HTML-escaped JSON in an attribute
                val getTelemetryMetaPattern = Regex("data-telemetry-meta=\"([^\"]*)\"")
                // Regex runs over the serialized link, where jsoup writes the attribute in double
                // quotes and escapes inner quotes as &quot;, so [^"]* captures the whole value.
                val telemetryMetaMatcher = getTelemetryMetaPattern.find(catalogNode.outerHtml())
                Log.i(TAG, "JSONObject: ${telemetryMetaMatcher?.groups?.size}")
                // Only &quot; is unescaped; any other entity stays as written and can break the
                // JSON.
                val telemetryMetaDataValue = (telemetryMetaMatcher?.groups?.get(1)?.value
                    ?: "").let { org.jsoup.parser.Parser.unescapeEntities(it, true) }
                // A missing attribute gives "", which JSONObject rejects; the failure is logged
                // and the metadata becomes null, so the title comes out null but the model is
                // still built.
                val telemetryMetaData: JSONObject? = try {
                    JSONObject(telemetryMetaDataValue)
                } catch (e: Exception) {
                    Log.i(TAG, "JSONObject: "+telemetryMetaDataValue)
                    Log.i(TAG, "JSONObject: "+e.stackTraceToString())
                    null
                }
                // This return leaves the function from inside the try, so the null below is
                // reached only when there is no anchor.
                return catalogNode.attr("href")?.takeIf { it.contains("category", true) }?.let { url ->
                    val categoryId = extractCategoryId(element)
                    val title = telemetryMetaData?.let { data ->
                        try { data["name"] as? String } catch (e: Exception) {
                            Log.i("LatestCategoryParser", "valueOf error: ${e.stackTraceToString()}")
                            Log.i("LatestCategoryParser", "${telemetryMetaData}")
                            null
                        }
                    }
                    CategoryModel(
                        id = categoryId,
                        title = title,
                        imageUrl = thumbnail,
                        detailUrl = url
                    )
                }
            }
            null
        } catch (e: Exception) {
            Log.i("SearchParser", e.stackTraceToString())
            e.printStackTrace()
            null
        }
    }

    /**
     * Unlike parseCategoryModel, it does not filter on href, so any li with an anchor yields a
     * summary, even if every metadata field is null.
     */
    private fun parseGameSummary(element: Element): GameSummary? {
        return try {
            val catalogNode = element.selectFirst("a")
            val thumbnailNode = element.selectFirst("img")
            val thumbnail = thumbnailNode?.attr("src")?.substringBefore("?")

            if (catalogNode != null) {
                // The link carries its metadata as HTML-escaped JSON in an attribute
                val getTelemetryMetaPattern = Regex("data-telemetry-meta=\"([^\"]*)\"")
                val telemetryMetaMatcher = getTelemetryMetaPattern.find(catalogNode.outerHtml())
                Log.i(TAG, "JSONObject: ${telemetryMetaMatcher?.groups?.size}")
                val telemetryMetaDataValue = (telemetryMetaMatcher?.groups?.get(1)?.value
                    ?: "").let { org.jsoup.parser.Parser.unescapeEntities(it, true) }
                val telemetryMetaData: JSONObject? = try {
                    JSONObject(telemetryMetaDataValue)
                } catch (e: Exception) {
                    Log.i(TAG, "JSONObject: "+telemetryMetaDataValue)
                    Log.i(TAG, "JSONObject: "+e.stackTraceToString())
                    null
                }
                val contentId = telemetryMetaData?.let { data ->
                    try { data["id"] as? String } catch (e: Exception) {
                        Log.i("LatestCategoryParser", "valueOf error: ${e.stackTraceToString()}")
                        Log.i("LatestCategoryParser", "${telemetryMetaData}")
                        null
                    }
                }
                val title = telemetryMetaData?.let { data ->
                    try { data["name"] as? String } catch (e: Exception) {
                        Log.i("LatestCategoryParser", "valueOf error: ${e.stackTraceToString()}")
                        Log.i("LatestCategoryParser", "${telemetryMetaData}")
                        null
                    }
                }
                // attr returns "" rather than null when the anchor has no href.
                val url = catalogNode.attr("href")
                // A price stored as a JSON number is not a String, so as? turns it into null.
                val price = telemetryMetaData?.let { data ->
                    try { data["price"] as? String } catch (e: Exception) {
                        Log.i("LatestCategoryParser", "valueOf error: ${e.stackTraceToString()}")
                        Log.i("LatestCategoryParser", "${telemetryMetaData}")
                        null
                    }
                }
                return GameSummary(
                    id = contentId,
                    title = title,
                    imageUrl = thumbnail,
                    detailUrl = url,
                    price = price,
                    discount = null
                )
            }
            null
        } catch (e: Exception) {
            Log.i("SearchParser", e.stackTraceToString())
            e.printStackTrace()
            null
        }
    }

    fun fromHtmlString(htmlString: String): DealsTab.DealsData {
        val doc = org.jsoup.Jsoup.parse(htmlString)
        val gameSections = "div[data-qa-view-index]"
        val elements = doc.select(gameSections)
        // This second selection is used only for the size log below.
        val gameSections1 = "div.psw-m-t-6"
        val elements1 = doc.select(gameSections1)
        Log.i(TAG, "Size: ${elements.size}")
        Log.i(TAG, "Size: ${elements1.size}")
        // Both extractors get the same block list and split it by position.
        return DealsData(
            extractGameSections(elements),
            extractCategorySections(elements)
        )
    }
}
