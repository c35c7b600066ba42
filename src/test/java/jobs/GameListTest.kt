/*
 * Opens the store and checks three ways into a game list: a row title, a category tile under
 * Deals, and the keyword field. Each list is confirmed by awaiting one expected title, then by
 * what it holds and, in two cases, by what it leaves out. back() returns to the store between
 * lists, and both searches are typed from there.
 */
package jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen

/** Job 15: "see all", category lists with paging, keyword search. */
@RunWith(RobolectricTestRunner::class)
class GameListTest {
    private fun back(activity: androidx.activity.ComponentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle()
    }

    @Test
    fun seeAllAndKeywordSearchListTheRightGames() {
        val activity = StoreTabsTest.openStore()
        // A row's title ("see all") lists its category.
        assertTrue(Screen.click(activity, "NEW RELEASES"))
        val list = StoreTabsTest.awaitTexts(activity, "Tiny Garden Friends")
        assertTrue(list.containsAll(listOf("New Releases", "Star Harbor", "Crown of Embers", "Tiny Garden Friends")))
        // A game outside New Releases is missing, so the list holds only that category.
        assertFalse(list.contains("Goal Rush 26"))
        back(activity)
        // A category tile links to its first page ("/en-us/category/action/1").
        assertTrue(Screen.click(activity, "Deals"))
        StoreTabsTest.awaitTexts(activity, "Court Legends")
        assertTrue(Screen.click(activity, "Action"))
        assertTrue(StoreTabsTest.awaitTexts(activity, "Samurai Dawn").containsAll(listOf("Action", "Star Harbor", "Shadow Alley", "Samurai Dawn")))
        back(activity)

        assertTrue(Screen.type(activity, "star"))
        val found = StoreTabsTest.awaitTexts(activity, "Star Harbor: Outer Rim")
        assertTrue(found.containsAll(listOf("Search", "Star Harbor", "Star Harbor: Outer Rim")))
        // A title without "star" is left out of the search results.
        assertFalse(found.contains("Crown of Embers"))

        // A search with no hits says so.
        assertTrue(Screen.type(activity, "no such game"))
        assertTrue(StoreTabsTest.awaitTexts(activity, "NO RESULTS FOUND").contains("NO RESULTS FOUND"))
    }
}
