package jobs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen

/** Job 15's paging: a category list loads its next page at the bottom and keeps its pages after a detail. */
@RunWith(RobolectricTestRunner::class)
class GameListPagingTest {
    @Test
    fun aCategoryPagesOnScrollAndKeepsItsPagesAfterADetail() {
        val activity = StoreTabsTest.openStore()
        assertTrue(Screen.click(activity, "Deals"))
        StoreTabsTest.awaitTexts(activity, "ALL DEALS")
        assertTrue(Screen.click(activity, "ALL DEALS"))
        StoreTabsTest.awaitTexts(activity, "Drift Kings")
        // Six deals, four a page: the second page comes on scroll.
        repeat(3) { Screen.scroll(activity) }
        assertTrue(Screen.texts(activity).containsAll(listOf("Star Harbor: Outer Rim", "Court Legends")))

        assertTrue(Screen.click(activity, "Court Legends"))
        assertTrue(StoreTabsTest.awaitTexts(activity, "Pitch Side").contains("Pitch Side"))
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle()
        Screen.scroll(activity, -10000f)
        val top = Screen.texts(activity)
        assertTrue(top.contains("Rock & Roll Racer"))
        assertEquals(1, top.count { it == "Rock & Roll Racer" })
    }
}
