/*
 * Turns a collections page's HTML into CollectionsData by making three passes over the Jsoup
 * blocks marked with data-qa-view-index. The header comes from the index-0 block of the whole
 * document, and game sections come from the middle blocks. Category sections come from the block
 * at position 1 plus every block from position 2 on, so one block can feed both lists. Each list
 * item is parsed on its own, reading its first link, its image and JSON taken from the link's
 * data-telemetry-meta attribute. Items whose parsing fails are dropped instead of failing the
 * page.
 */
package co.garrebex.psstore.v2.util

import android.util.Log
import co.garrebex.psstore.v2.model.CategoryModel
import co.garrebex.psstore.v2.model.CollectionsTab.CategorySectionData
import co.garrebex.psstore.v2.model.CollectionsTab.CollectionsData
import co.garrebex.psstore.v2.model.CollectionsTab.CollectionsHeader
import co.garrebex.psstore.v2.model.CollectionsTab.GameSectionData
import co.garrebex.psstore.v2.model.GameSummary
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import java.util.regex.Pattern

/**
 * Parses a PlayStation Store collections page into its header,
 * game sections and category sections.
 */
object CollectionsCategoryParser {
    private const val TAG = "CollectionsCategoryParser"

    /**
     * Parses the full HTML string of a collections page.
     */
    fun fromHtmlString(htmlString: String): CollectionsData {
        val document = Jsoup.parse(htmlString)
        // Blocks are kept in document order; the positions used below (1, 2 and size - 2) index
        // into this list.
        val rootElements = document.select("div[data-qa-view-index]")
        Log.i(TAG,"Size: "+ rootElements.size)
        Log.i(TAG,"Size: "+ document.select("div.psw-m-t-6").size)

        // Passing the Document picks the single-Element overload, which returns the
        // CollectionsHeader instead of a list.
        return CollectionsData(
            header = extractGameSections(document),
            gameSections = extractGameSections(rootElements),
            categorySections = extractCategorySections(rootElements)
        )
    }

    /**
     * Extracts a list of game sections, each with its own header and game list.
     */
    private fun extractGameSections(rootElements: Elements?): List<GameSectionData> {
        val sectionDataList = mutableListOf<GameSectionData>()
        // At least four blocks are needed, and with exactly four the middle range is empty; with
        // six blocks, only positions 2 and 3 are parsed.
        if (rootElements != null && rootElements.size > 3) {
            // The first two and the last two sections are skipped.
            rootElements.subList(2, rootElements.size - 2).forEach { sectionBlock ->
                val header = sectionBlock.selectFirst("header")
                // Any list item whose link parses without an exception yields a game, even with no
                // JSON, so a section is dropped only when none of its items does.
                val games = sectionBlock.select("li")
                    .mapNotNull { parseGameSummary(it) }
                if (games.isNotEmpty()) {
                    // singleOrNull gives null when the header has no heading or more than one.
                    val categoryName = header?.select("h1, h2, h3")?.singleOrNull()?.text()
                    val categoryLink = header?.selectFirst("a")?.attr("href")
                    sectionDataList.add(
                        GameSectionData(
                            categoryName = categoryName,
                            categoryUrl = categoryLink,
                            gameList = games
                        )
                    )
                }
            }
        }
        sectionDataList.forEach {
            Log.i(TAG,"extractGameSections: \n" + it.categoryName + " - " + it.categoryUrl + " - " + it.gameList.singleOrNull())
        }
        return sectionDataList
    }

    /**
     * Extracts the collection header from the block with view index 0.
     */
    private fun extractGameSections(rootElement: Element): CollectionsHeader? {

        // Stays null if the index-0 block is missing or any extraction throws; the error is only
        // logged.
        var collectionsHeader:CollectionsHeader? = null
        try {
            val header = rootElement.selectFirst("div[data-qa-view-index='0']")
                ?: throw RuntimeException("Not found data-qa-view-index = 0")

            // Drops the query string, so a.png?w=440 becomes a.png.
            val header_image = header.selectFirst("img")?.attr("src")?.substringBefore("?")
            val header_title = header.select("h1, h2, h3").singleOrNull()?.text()
            val header_description = header.select("p").singleOrNull()?.text()
            // Link and button text both come from the same first anchor.
            val header_card_container_link = header.selectFirst("a")?.attr("href")
            val header_card_container_title = header.selectFirst("a")?.text()

            collectionsHeader = CollectionsHeader(
                imageUrl = header_image,
                title = header_title,
                subtitle = header_description,
                nextUrl = header_card_container_link,
                buttonNext = header_card_container_title
            )

        }catch (e:Exception){
            Log.e(TAG, e.message.toString())
        }

        return collectionsHeader
    }

    /**
     * Extracts a list of category sections.
     * Each section contains a header with the category name and a list of category tiles.
     */
    private fun extractCategorySections(rootElements: Elements?): List<CategorySectionData> {
        val sectionDataList = mutableListOf<CategorySectionData>()

        // The block at position 1 is handled first, so its categories lead the list.
        rootElements?.nodeAtOrNull(1)?.let {
            val categories = it.select("li")
                .mapNotNull { itSelect -> parseCategoryModel(itSelect) }
            if (categories.isNotEmpty()) {
                val categoryName = it.select("h1, h2, h3").singleOrNull()?.text()
                sectionDataList.add(
                    CategorySectionData(
                        title = categoryName,
                        categoryList = categories
                    )
                )
            }
        }

        // Blocks from position 2 onward are all scanned, including the last two that game sections
        // skip; a block yields a section only if some item's link contains "category".
        rootElements?.drop(2)?.forEach { sectionBlock ->
            val categories = sectionBlock.select("li")
                .mapNotNull { parseCategoryModel(it) }
            if (categories.isNotEmpty()) {
                val categoryName = sectionBlock.select("h1, h2, h3").singleOrNull()?.text()
                sectionDataList.add(
                    CategorySectionData(
                        title = categoryName,
                        categoryList = categories
                    )
                )
            }
        }

        sectionDataList.forEach {
             Log.i(TAG,"extractCategorySections: \n" + it.title + " - " + it.categoryList.singleOrNull())
        }
        return sectionDataList
    }

    /**
     * Parses a single category tile from a list item.
     */
    private fun parseCategoryModel(element: Element): CategoryModel? {
        try {
            val aTag = element.selectFirst("a")
            val image =
                element.selectFirst("img")?.attr("src")?.substringBefore("?")
            if (aTag == null) return null
            // The telemetry attribute holds HTML-escaped JSON describing the tile.
            val match = Regex("data-telemetry-meta=\"([^\"]*)\"").find(aTag.outerHtml())
            Log.i(TAG,"JSONObject: " + match?.groups?.size)
            // With no match the string is empty, JSONObject throws, and the tile continues with a
            // null title.
            val stringJSON = org.jsoup.parser.Parser.unescapeEntities(match?.groups?.get(1)?.value ?: "", true)
            val jsonObject: JSONObject? = try {
                JSONObject(stringJSON)
            }catch (e:Exception){
                Log.i(TAG,"JSONObject: " + stringJSON)
                Log.i(TAG,"JSONObject: " + e.stackTraceToString())
                null
            }
            val url =
                aTag.attr("href").takeIf { it.contains("category", ignoreCase = true) }
            if (url == null) return null
            val id =
                extractCategoryId(element)
            val name= jsonObject?.valueOf<String>("name")
            return CategoryModel(
                id = id,
                title = name,
                imageUrl = image,
                detailUrl = url
            )
        }catch (e:Exception){
            Log.i(TAG,e.stackTraceToString())
            e.printStackTrace()
        }
        // Any exception ends here, so the caller's mapNotNull drops the tile.
        return null
    }
    /**
     * Extracts a category ID from a link's href attribute.
     */
    private  fun extractCategoryId(element: Element?): String? {
        // For an href like /en/category/abc-12/1 the match gives abc-12; any character other than
        // a letter, digit or hyphen ends the id.
        val url = element?.selectFirst("a")?.attr("href") ?: ""
        val pattern = Pattern.compile("/category/([a-zA-Z0-9-]+)")
        val matcher = pattern.matcher(url)
        return if (matcher.find()) matcher.group(1) else null
    }

    /**
     * Parses a single game item into a GameSummary object.
     */
    private  fun parseGameSummary(element: Element): GameSummary? {
        try {
            val aTag = element.selectFirst("a")
            val image =
                element.selectFirst("img")?.attr("src")?.substringBefore("?")
            if (aTag == null) return null
            // The telemetry attribute holds HTML-escaped JSON describing the game.
            val match = Regex("data-telemetry-meta=\"([^\"]*)\"").find(aTag.outerHtml())
            Log.i(TAG,"JSONObject: " + match?.groups?.size)
            // An unmatched or malformed attribute leaves jsonObject null, so id, name and price
            // become null while image and href are still filled.
            val stringJSON = org.jsoup.parser.Parser.unescapeEntities(match?.groups?.get(1)?.value ?: "", true)
            val jsonObject: JSONObject? = try {
                JSONObject(stringJSON)
            }catch (e:Exception){
                Log.i(TAG,"JSONObject: " + stringJSON)
                Log.i(TAG,"JSONObject: " + e.stackTraceToString())
                null
            }
            val id = jsonObject?.valueOf<String>("id")
            val name= jsonObject?.valueOf<String>("name")
            val href = aTag.attr("href")
            val price= jsonObject?.valueOf<String>("price")
            // The sixth argument is always passed as null.
            return GameSummary(
                id,
                name,
                image,
                href,
                price,
                null
            )
        }catch (e:Exception){
            Log.i(TAG,e.stackTraceToString())
            e.printStackTrace()
        }
        return null
    }
}
