package jobs

import androidx.navigation.NavHostController
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.StoreHosts

/** Job 17 (v1): the products screen lists the saved store's products by filter and search, a page at a time. */
@RunWith(RobolectricTestRunner::class)
class ProductsTest {
    /** No first-commit screen opens the v1 list: it is opened by its route, through the app's own NavHost controller. */
    internal fun open(activity: controller.sony.playstation.remote.features.MainActivity, route: String) {
        val callbacks = androidx.activity.OnBackPressedDispatcher::class.java.getDeclaredField("onBackPressedCallbacks")
            .apply { isAccessible = true }.get(activity.onBackPressedDispatcher) as Iterable<*>
        val controller = callbacks.firstNotNullOf { callback ->
            callback!!.javaClass.declaredFields.firstOrNull { NavHostController::class.java.isAssignableFrom(it.type) }
                ?.apply { isAccessible = true }?.get(callback) as NavHostController?
        }
        controller.navigate(route)
        Screen.settle()
    }

    @Test
    fun productsListFilterSearchAndPage() {
        StoreHosts.start()
        val activity = Screen.launchToHome().get()
        // The saved store is the UK's (store id 6): nine games, four a page, the next pages on scroll.
        open(activity, "ProductsView/All games")
        assertTrue(StoreTabsTest.awaitTexts(activity, "Star Harbor").containsAll(listOf("All games", "Star Harbor", "£69.99")))
        repeat(3) { Screen.scroll(activity) }
        val all = Screen.texts(activity)
        assertTrue(all.containsAll(listOf("Puzzle Planet", "£9.99")))
        assertFalse(all.contains("Samurai Dawn"))

        activity.onBackPressedDispatcher.onBackPressed()
        open(activity, "ProductsView/Deals?filterStrategy=discount")
        val deals = StoreTabsTest.awaitTexts(activity, "Drift Kings")
        assertTrue(deals.containsAll(listOf("Rock & Roll Racer", "Drift Kings")))
        assertFalse(deals.contains("Star Harbor"))

        assertTrue(Screen.type(activity, "drift"))
        val found = StoreTabsTest.awaitTexts(activity, "Drift Kings")
        assertTrue(found.contains("Drift Kings"))
        assertFalse(found.contains("Rock & Roll Racer"))
    }
}
