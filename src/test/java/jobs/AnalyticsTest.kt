package jobs

import app.ads.AppComponent
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.android.billingclient.api.Purchase
import com.google.firebase.analytics.FirebaseAnalytics
import controller.sony.playstation.remote.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.BillingHosts
import support.FacebookHosts
import support.PaidBillingService
import support.Screen
import support.clickWhenShown
import support.settleUntil

/** Job 25: analytics events for a screen, an ad's paid value and a purchase with its price. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private fun events() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events

    @Test
    fun screenAdRevenueAndPurchaseEvents() {
        System.setProperty("ads.paid.value.micros", "1250000")
        BillingHosts.start()
        val graph = FacebookHosts.start()
        val activity = Screen.launchToHome().get()

        // A screen: home's tabs are reported as screen views.
        assertTrue(clickWhenShown(activity, "Settings"))
        assertTrue(settleUntil { events().any { it.first == "screen_view" && it.second?.getString("screen_name") == "SettingView" } })

        // An ad's paid value, reported by the ad service for the app-open ad at start.
        val adRevenue = Adjust.tracked.filterIsInstance<AdjustAdRevenue>().first()
        assertEquals(1.25, adRevenue.revenue!!, 1e-9)
        assertEquals("USD", adRevenue.currency)
        assertTrue(events().any { it.first == "ad_open_revenue" })

        // A purchase of a plan that the paywall lists (test-only: the billing stand-in never sells).
        val manager = (App.app.generatedComponent() as AppComponent).storekitManagerProvider.get()
        val purchase = Purchase(PaidBillingService("nps.subs.yearly_19_99").purchaseJson, "test-signature")
        manager.storekitListener.onPurchaseSuccess(purchase)
        Screen.settle()
        val subscription = Adjust.tracked.filterIsInstance<AdjustPlayStoreSubscription>().single()
        assertEquals("nps.subs.yearly_19_99", subscription.sku)
        assertEquals(19L, subscription.price)
        assertEquals("USD", subscription.currency)
        val iap = events().single { it.first == "cc_iap" }.second!!
        assertEquals(19.99, iap.get("localizedPrice") as Double, 1e-9)
        assertEquals("USD", iap.getString("isoCurrencyCode"))
        assertEquals(1, events().count { it.first == "purchase_success_nps" })

        // Facebook's handler is up: the SDK posts the screen's events to its Graph host (the stand-in).
        assertTrue(settleUntil(120000) {
            graph.requests.any { it.path.endsWith("/activities") && it.fields["custom_events"].orEmpty().contains("SettingView") }
        })
    }
}
