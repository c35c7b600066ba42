package jobs

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.Screen

/** Job 16: a game's detail shows its prices, editions, specifications and legal text; Buy and Share send one clean link. */
@RunWith(RobolectricTestRunner::class)
class GameDetailTest {
    @Test
    fun detailShowsTheGameAndBuyAndShareSendItsLink() {
        val activity = StoreTabsTest.openStore()
        // Latest's first item, its pager's first picture, is the catalogue's first game.
        assertTrue(Screen.click(activity, "Game Image"))
        val texts = StoreTabsTest.awaitTexts(activity, "Buy", "Deluxe Edition")
        assertTrue(texts.containsAll(listOf("Star Harbor", "$69.99", "Harbor Works", "Action, Adventure", "2026-03-14")))
        assertTrue(texts.contains("Star Harbor \u00A9 Harbor Works.\nAll rights reserved."))
        assertTrue(texts.containsAll(listOf("Deluxe Edition", "$89.99", "\u25CF Season pass")))

        assertTrue(Screen.click(activity, "Buy"))
        val buy = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, buy.action)
        assertEquals("https://store.playstation.com/en-us/concept/10001", buy.dataString)

        assertTrue(Screen.click(activity, "\uF054"))
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("https://store.playstation.com/en-us/concept/10001\n"))
    }
}
