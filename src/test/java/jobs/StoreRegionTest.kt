/*
 * A Robolectric test that picks Japan under Settings, Store Region, then opens the Game Store and
 * checks that the Deals tab shows that region's deals. The free-store remote config has to be set
 * before launch so a free user can open the store.
 */
package jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.StoreHosts

/** Job 17 (region): Settings -> Store Region lists the regions; the choice is the store's region. */
@RunWith(RobolectricTestRunner::class)
class StoreRegionTest {
    @Test
    fun theChosenRegionIsTheStoresRegion() {
        StoreHosts.start()
        // Without this config the Game Store card stays premium-only and the store would not open.
        Screen.remoteConfig(StoreTabsTest.FREE_STORE)
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Settings"))
        assertTrue(Screen.click(activity, "Store Region"))
        assertTrue(Screen.texts(activity).containsAll(listOf("Store Region", "United States", "Japan", "United Kingdom", "Brazil", "South Korea")))
        assertTrue(Screen.click(activity, "Japan"))
        // Back from the region list, then settle so the choice is applied before the store is
        // opened.
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle()

        assertTrue(Screen.click(activity, "Home"))
        assertTrue(Screen.click(activity, "Game Store"))
        StoreTabsTest.awaitTexts(activity, "Star Harbor")
        assertTrue(Screen.click(activity, "Deals"))
        val deals = StoreTabsTest.awaitTexts(activity, "Court Legends")
        // The yen price and the missing "Rock & Roll Racer", which the default store's Deals tab
        // lists, show that the store is serving the chosen region.
        assertTrue(deals.containsAll(listOf("Court Legends", "¥24.00", "Drift Kings")))
        assertFalse(deals.contains("Rock & Roll Racer"))
    }
}
