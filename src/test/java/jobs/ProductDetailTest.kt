package jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.StoreHosts

/** Job 17 (v1): a product tapped in the products list opens its detail. */
@RunWith(RobolectricTestRunner::class)
class ProductDetailTest {
    @Test
    fun productTapOpensItsDetail() {
        StoreHosts.start()
        val activity = Screen.launchToHome().get()
        ProductsTest().open(activity, "ProductsView/All games")
        StoreTabsTest.awaitTexts(activity, "Star Harbor")
        // The tap goes to ProductView/<id>, whose detail comes from the stand-in's /api/products/<id>.
        assertTrue(Screen.click(activity, "Star Harbor"))
        val detail = StoreTabsTest.awaitTexts(activity, "Harbor Works")
        assertTrue(detail.toString(), detail.containsAll(listOf("Star Harbor", "Full game", "Publisher:", "Harbor Works")))
        assertTrue(detail.toString(), detail.any { it.endsWith("69.99") })
    }
}
