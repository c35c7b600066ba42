package jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.StoreHosts

/** Job 14: the store's tabs (Latest, Collections, Deals) show the stand-in store's games. */
@RunWith(RobolectricTestRunner::class)
class StoreTabsTest {
    @Test
    fun tabsShowTheCataloguesGames() {
        val activity = openStore()
        val latest = Screen.texts(activity)
        assertTrue(latest.containsAll(listOf("NEW RELEASES", "Star Harbor", "$69.99", "Crown of Embers")))
        assertFalse("Latest's rows hold games, not category tiles", latest.contains("New Releases"))

        assertTrue(Screen.click(activity, "Collections"))
        assertTrue(awaitTexts(activity, "COLLECTIONS").containsAll(listOf("COLLECTIONS", "Games picked for you", "CATEGORIES")))

        // Deals lists the discounted games only, their names unescaped ("&" in the page's telemetry).
        assertTrue(Screen.click(activity, "Deals"))
        val deals = awaitTexts(activity, "Court Legends")
        assertTrue(deals.containsAll(listOf("FEATURING", "Court Legends", "Rock & Roll Racer", "ALL DEALS")))
        assertFalse(deals.contains("Star Harbor"))
    }

    companion object {
        /** Remote config that lets a free user into the store card (the default makes it premium-only). */
        const val FREE_STORE = """{"ads_manager_config": "[{\"positionId\": \"home.gameStore\", \"isPremiumFeature\": false}]"}"""

        /** Starts the store stand-in and the app, and opens Game Store from home as a free user. */
        fun openStore(): controller.sony.playstation.remote.features.MainActivity {
            StoreHosts.start()
            Screen.remoteConfig(FREE_STORE)
            val activity = Screen.launchToHome().get()
            check(Screen.click(activity, "Game Store"))
            awaitTexts(activity, "Star Harbor")
            return activity
        }

        /** The texts on screen once all of [texts] show, or after about 20 s of waiting for the store stand-in. */
        fun awaitTexts(activity: android.app.Activity, vararg texts: String): List<String> {
            repeat(40) { if (Screen.texts(activity).containsAll(texts.toList())) return Screen.texts(activity); Screen.settle(500) }
            return Screen.texts(activity)
        }
    }
}
