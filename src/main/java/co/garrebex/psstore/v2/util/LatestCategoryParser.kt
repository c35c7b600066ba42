/*
 * Turns a store page's HTML into LatestTab.LatestData using Jsoup. Every div with a
 * data-qa-view-index attribute counts as a section. Each section with at least one readable li
 * becomes a game section. The first section is also read as a category strip. Each item's fields
 * come from the data-telemetry-meta attribute on its first link: the value is unescaped from HTML
 * entities and parsed as JSON for id, name and price. Image URLs lose their query string. If the
 * telemetry JSON is bad, only those fields are left null. Any other exception while reading an
 * item is logged and the item is dropped.
 */
package co.garrebex.psstore.v2.util

import android.util.Log
import co.garrebex.psstore.v2.model.CategoryModel
import co.garrebex.psstore.v2.model.GameSummary
import co.garrebex.psstore.v2.model.LatestTab
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import java.util.regex.Pattern

object LatestCategoryParser {

    fun fromHtmlString(htmlString: String): LatestTab.LatestData {
        val doc = Jsoup.parse(htmlString)
        // The same list feeds both extractors, so the first section's li items can show up both as
        // games and as categories.
        val gameSections = doc.select("div[data-qa-view-index]")
        Log.i("LatestCategoryParser", "Size: ${gameSections.size}")
        Log.i("LatestCategoryParser", "Size: ${doc.select("div.psw-m-t-6").size}")
        return LatestTab.LatestData(
            extractGameSections(gameSections),
            extractCategorySection(gameSections)
        )
    }

    /**
     * Only the first section is read. With no sections, or no li that yields a category link, the
     * result is null.
     */
    private fun extractCategorySection(gameSections: Elements?): LatestTab.CategorySectionData? {
        val category = gameSections?.first()
        // This is the text of the first h1, h2 or h3 in document order, and it is null when there
        // is none.
        val categoryName = category?.select("h1, h2, h3")?.first()?.text()
        val items = (category?.select("li") ?: emptyList())
            .mapNotNull { parseCategoryModel(it) }
        return if (items.isNotEmpty()) {
            LatestTab.CategorySectionData(categoryName, items)
        } else null
    }

    /**
     * The id is the path segment after /category/, cut at the first character that is not a
     * letter, digit or dash. For example, "/en/category/ab-12?x=1" gives "ab-12". A missing anchor
     * leaves an empty href, which has no match and gives null.
     */
    private fun extractCategoryId(element: Element?): String? {
        val href = element?.selectFirst("a")?.attr("href") ?: ""
        val pattern = Pattern.compile("/category/([a-zA-Z0-9-]+)")
        val matcher = pattern.matcher(href)
        val id: String? = if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
        return id
    }

    private fun parseCategoryModel(element: Element): CategoryModel? {
        try {

            //get category element
            // category url
            // category image
            // category id

            val categoryElement = element.selectFirst("a")
            // substringBefore drops the query: "a.png?w=54" becomes "a.png", and a URL with no "?"
            // is kept whole.
            val categoryImage = element.selectFirst("img")?.attr("src")?.substringBefore("?")

            // The regex scans the link's serialized HTML. Quotes inside the attribute value are
            // written there as entities, so the capture ends at the attribute's closing quote.
            // unescapeEntities then restores those quotes before the JSON is parsed.
            categoryElement?.outerHtml()?.let {
                val pattern = Regex("data-telemetry-meta=\"([^\"]*)\"")
                val match = pattern.find(it)
                Log.i("LatestCategoryParser", "JSONObject: ${match?.groups?.size}")
                val content = match?.groups?.get(1)?.value
                val desObject = org.jsoup.parser.Parser.unescapeEntities(content.orEmpty(), true)
                // A missing attribute gives an empty string, which JSONObject rejects. The catch
                // then leaves jsonObject null instead of dropping the item.
                val jsonObject = try {
                    JSONObject(desObject)
                } catch (e: Exception) {
                    Log.i("LatestCategoryParser", "JSONObject: $desObject")
                    Log.i("LatestCategoryParser", "JSONObject: ${e.stackTraceToString()}")
                    null
                }

                // Only links whose href contains "category", in any case, give a model. Any other
                // link falls through and returns null.
                val url = categoryElement.attr("href").takeIf { href ->
                    href.contains("category", ignoreCase = true)
                }
                if (url != null) {
                    return CategoryModel(
                        id = extractCategoryId(element),
                        title = jsonObject?.valueOf<String>("name"),
                        imageUrl = categoryImage,
                        detailUrl = url,
                    )
                }
            }

        } catch (e: Exception) {
            // Any exception that escapes is logged and turned into null, so the caller's
            // mapNotNull skips the item.
            Log.i("SearchParser", e.stackTraceToString())
            e.printStackTrace()
        }
        return null
    }

    /**
     * A section is kept only if at least one of its li parses. Its name and URL come from the
     * heading and first link inside its header, and both are null when there is no header.
     */
    private fun extractGameSections(elements: Elements?): List<LatestTab.GameSectionData> {
        val gameSections = mutableListOf<LatestTab.GameSectionData>()

        elements?.toList()?.forEach { categoryElement ->
            val header = categoryElement.selectFirst("header")
            val gameList = categoryElement.select("li")
            val games = gameList.mapNotNull { parseGameSummary(it) }

            if (games.isNotEmpty()) {
                gameSections.add(
                    LatestTab.GameSectionData(
                        categoryName = header ?.selectFirst("h1, h2, h3")?.text(),
                        categoryUrl = header?.selectFirst("a")?.attr("href"),
                        gameList = games
                    )
                )
            }
        }

        // The map result is thrown away. It only logs each section, and the same list is returned.
        return gameSections.also {
            it.map {
                val categoryName = it.categoryName
                val categoryUrl = it.categoryUrl
                val c = it.gameList.firstOrNull()
                Log.i("LatestCategoryParser", "extractGameSections: \n$categoryName - $categoryUrl - $c")
            }
        }
    }

    /**
     * This returns null only when the li has no anchor or an exception escapes. Bad telemetry
     * still gives a summary with null id, title and price but with a detailUrl.
     */
    private fun parseGameSummary(element: Element): GameSummary? {
        try {
            val productElement = element.selectFirst("a")
            val productImage = element.selectFirst("img")?.attr("src")?.substringBefore("?")

            productElement?.outerHtml()?.let {
                val pattern = Regex("data-telemetry-meta=\"([^\"]*)\"")
                val match = pattern.find(it)
                Log.i("LatestCategoryParser", "JSONObject: ${match?.groups?.size}")
                val content = match?.groups?.get(1)?.value
                val desObject = org.jsoup.parser.Parser.unescapeEntities(content.orEmpty(), true)
                val jsonObject = try {
                    JSONObject(desObject)
                } catch (e: Exception) {
                    Log.i("LatestCategoryParser", "JSONObject: $desObject")
                    Log.i("LatestCategoryParser", "JSONObject: ${e.stackTraceToString()}")
                    null
                }

                return GameSummary(
                    id = jsonObject?.valueOf<String>("id"),
                    title = jsonObject?.valueOf<String>("name"),
                    imageUrl = productImage,
                    detailUrl = productElement.attr("href"),
                    price = jsonObject?.valueOf<String>("price"),
                    discount = null,
                )
            }
        } catch (e: Exception) {
            Log.i("SearchParser", e.stackTraceToString())
            e.printStackTrace()
        }
        return null
    }
}
