/*
 * Robolectric tests for the store's HTML parsers and category paging. Small HTML pages are built
 * from section(), whose index becomes data-qa-view-index, filled with a category tile or a game
 * item. Their telemetry JSON is HTML-escaped, so the tests check that names come out unescaped.
 * The second test reads two pages of one category link and a page past the end through
 * StoreRepository.
 */
package jobs

import co.garrebex.psstore.v2.repository.StoreRepository
import co.garrebex.psstore.v2.util.CollectionsCategoryParser
import co.garrebex.psstore.v2.util.DealsCategoryParser
import co.garrebex.psstore.v2.util.LatestCategoryParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.StoreHosts

/** The store parsers' rules: telemetry unescaped, category ids read from link paths, category pages. */
@RunWith(RobolectricTestRunner::class)
class StoreParsersTest {
    private fun section(index: Int, items: String) = "<div data-qa-view-index=\"$index\"><header><h2>Row $index</h2></header><ul>$items</ul></div>"
    /**
     * A category tile whose expected id is the link's path segment ("rock-roll"), whose image URL
     * loses its query ("c.png") and whose title is the unescaped telemetry name.
     */
    private val tile = "<li><a href=\"/en-us/category/rock-roll/2\" data-telemetry-meta=\"{&quot;name&quot;:&quot;Rock &amp; Roll&quot;}\"><img src=\"c.png?w=54\"></a></li>"
    /**
     * A game item whose telemetry name "Tom &amp; Jerry" must parse to "Tom & Jerry".
     */
    private val game = "<li><a href=\"/en-us/concept/7\" data-telemetry-meta=\"{&quot;id&quot;:&quot;7&quot;,&quot;name&quot;:&quot;Tom &amp; Jerry&quot;,&quot;price&quot;:&quot;$5&quot;}\"></a></li>"

    @Test
    fun telemetryIsUnescapedAndCategoryIdsComeFromTheLinkPath() {
        // Section 0 holds the tile and becomes the see-more categories; the game sits at index 1
        // of gameSections, matching its section index.
        val latest = LatestCategoryParser.fromHtmlString("<html><body>${section(0, tile)}${section(1, game)}</body></html>")
        val category = latest.seeMoreSection!!.categoryList.single()
        assertEquals(listOf("rock-roll", "Rock & Roll", "c.png", "/en-us/category/rock-roll/2"),
            listOf(category.id, category.title, category.imageUrl, category.detailUrl))
        assertEquals("Tom & Jerry", latest.gameSections[1].gameList.single().title)

        val collections = CollectionsCategoryParser.fromHtmlString(
            "<html><body>${section(0, "")}${section(1, tile)}${section(2, game)}${section(3, "")}${section(4, "")}</body></html>")
        assertEquals("Rock & Roll", collections.categorySections.first().categoryList.single().title)
        assertEquals("Tom & Jerry", collections.gameSections.single().gameList.single().title)

        // A deals page whose only section is both the first and the last lists its categories once.
        val deals = DealsCategoryParser.fromHtmlString("<html><body>${section(0, tile)}</body></html>")
        assertEquals("Rock & Roll", deals.categorySections.single().categoryList.single().title)
    }

    @Test
    fun categoryPagesReplaceThePageNumberOfTheLink() = runBlocking {
        StoreHosts.start()
        val repository = StoreRepository()
        // getOrThrow makes a failed request fail the test instead of giving an empty list.
        fun titles(url: String, page: Int) = runBlocking { repository.searchByCategory(url, page).getOrThrow()!!.gameList.map { it.title } }
        assertEquals(listOf("Rock & Roll Racer", "Crown of Embers", "Shadow Alley", "Drift Kings"), titles("en-us/category/deals/1", 1))
        assertEquals(listOf("Star Harbor: Outer Rim", "Court Legends"), titles("en-us/category/deals/1", 2))
        // A link with no page number, asked for page 3, gives an empty game list.
        assertEquals(emptyList<String>(), titles("en-us/category/deals", 3))
    }
}
