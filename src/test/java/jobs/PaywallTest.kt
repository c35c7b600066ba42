package jobs

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import com.google.firebase.analytics.FirebaseAnalytics
import controller.sony.playstation.remote.app.App
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.BillingHosts
import support.Screen
import support.clickWhenShown
import support.settleUntil

/** Job 23: the paywall lists the billing service's plans, filters them by trial, and a purchase is answered unpaid. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {
    @Test
    fun plansFromBillingTrialToggleAndUnpaidPurchase() {
        BillingHosts.start()
        val activity = Screen.launch().get()
        assertTrue(clickWhenShown(activity, "Skip"))

        // Active plans of remote config's subscription_items, priced by the store; monthly is inactive.
        assertTrue(settleUntil { Screen.texts(activity).containsAll(listOf("Weekly Plan", "$2.99", "Yearly Plan", "$19.99", "Lifetime", "$39.99")) })
        assertFalse(Screen.texts(activity).contains("$9.99"))

        // The trial switch keeps the plans with trial days only, and gives them all back.
        fun toggleTrial() {
            Screen.nodes(activity).first { it.config.contains(SemanticsProperties.ToggleableState) }
                .config[SemanticsActions.OnClick].action!!.invoke()
            Screen.settle()
        }
        toggleTrial()
        assertTrue(settleUntil { Screen.texts(activity).let { "Yearly Plan" in it && "Weekly Plan" !in it && "Lifetime" !in it } })
        toggleTrial()
        assertTrue(settleUntil { Screen.texts(activity).containsAll(listOf("Weekly Plan", "Yearly Plan", "Lifetime")) })

        // Continue buys the selected plan; the store answers unpaid, so the paywall stays.
        assertTrue(Screen.click(activity, "Continue"))
        settleUntil { "purchase_cancel" in FirebaseAnalytics.getInstance(activity).events.map { it.first } }
        val events = FirebaseAnalytics.getInstance(activity).events.map { it.first }
        assertTrue(events.contains("purchase_start"))
        assertTrue(events.contains("purchase_cancel"))
        assertFalse(events.contains("purchase_success"))
        assertFalse(App.app.storeState.value.isPremium)
        assertTrue(Screen.texts(activity).contains("Continue limited version"))

        // Restore finds nothing paid either.
        assertTrue(Screen.click(activity, "Restore purchases"))
        assertFalse(App.app.storeState.value.isPremium)
        assertEquals(true, Screen.texts(activity).contains("Continue limited version"))
    }
}
