/*
 * Drives home's Gamepad, TV Cast and Game Store cards under a three-entry ads_manager_config and
 * checks what each tap brings up. Interstitials are counted from the events Firebase Analytics
 * recorded, compared against a snapshot taken just before the taps, so impressions from launch
 * don't count. back() returns to home between taps. Each test sets remote config and billing
 * before launching the activity. The second test starts billing with a paid yearly plan and
 * expects neither a paywall nor an interstitial.
 */
package jobs

import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.BillingHosts
import support.PaidBillingService
import support.Screen
import support.clickWhenShown
import support.waitFor

/** Job 22: the ad gate on home's cards follows remote config's ads_manager_config; premium users pass. */
@RunWith(RobolectricTestRunner::class)
class AdGateTest {
    /**
     * Entries are told apart by positionId. In this test, limitCountAds 1 gives gamePad one
     * interstitial, limitCountSubs 1 gives tvCast one paywall, and isPremiumFeature true paywalls
     * gameStore every time.
     */
    private val gates = """[
        {"positionId": "home.gamePad", "limitCountAds": 1, "limitCountSubs": 0, "isPremiumFeature": false},
        {"positionId": "home.tvCast", "limitCountAds": 0, "limitCountSubs": 1, "isPremiumFeature": false},
        {"positionId": "home.gameStore", "limitCountAds": 0, "limitCountSubs": 0, "isPremiumFeature": true}
    ]"""

    /**
     * events holds pairs whose first item is the event name, and only interstitial impressions are
     * counted.
     */
    private fun interstitials() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.count { it.first == "ad_interstitial_impression" }

    private fun back(activity: controller.sony.playstation.remote.features.MainActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        // The pause lets the back navigation land on home before the next card is clicked.
        Screen.settle(500)
    }

    @Test
    fun interstitialFirstThenPaywallThenPremiumOnly() {
        Screen.remoteConfig(JSONObject().put("ads_manager_config", gates).toString())
        BillingHosts.start()
        val activity = Screen.launchToHome().get()

        // An interstitial before the gamepad hub, the first time only.
        val before = interstitials()
        assertTrue(clickWhenShown(activity, "Gamepad"))
        assertTrue(waitFor(activity, "Remote Play"))
        // Exactly one more impression than the snapshot: the first Gamepad tap showed one
        // interstitial.
        assertTrue(interstitials() == before + 1)
        back(activity)
        assertTrue(clickWhenShown(activity, "Gamepad"))
        assertTrue(waitFor(activity, "Remote Play"))
        // Still the snapshot plus one, so the second tap showed none.
        assertTrue(interstitials() == before + 1)
        back(activity)

        // The paywall over TV Cast the first time; then TV Cast opens straight away.
        assertTrue(clickWhenShown(activity, "TV Cast"))
        // Dismissing the paywall with the limited-version button still lets TV Cast open.
        assertTrue(clickWhenShown(activity, "Continue limited version"))
        assertTrue(waitFor(activity, "Cast Image"))
        back(activity)
        assertTrue(clickWhenShown(activity, "TV Cast"))
        assertTrue(waitFor(activity, "Cast Image"))
        // The second TV Cast tap goes straight to the screen without the paywall's button.
        assertFalse(Screen.texts(activity).contains("Continue limited version"))
        back(activity)

        // The store is premium-only: the paywall each time, and the store stays shut.
        repeat(2) {
            assertTrue(clickWhenShown(activity, "Game Store"))
            assertTrue(clickWhenShown(activity, "Continue limited version"))
            // After the paywall is dismissed, home's TV Cast card shows, so the store never
            // opened.
            assertTrue(waitFor(activity, "TV Cast"))
        }
    }

    @Test
    fun premiumUsersPass() {
        Screen.remoteConfig(JSONObject().put("ads_manager_config", gates).toString())
        // Billing reports the yearly plan as owned, which makes this user premium.
        BillingHosts.start(PaidBillingService("nps.subs.yearly_19_99"))
        val activity = Screen.launch().get()
        // This launch starts before home, and Skip leads there.
        assertTrue(clickWhenShown(activity, "Skip"))
        assertTrue(waitFor(activity, "Gamepad"))
        assertFalse(Screen.texts(activity).contains("Continue limited version"))

        val before = interstitials()
        assertTrue(clickWhenShown(activity, "Gamepad"))
        assertTrue(waitFor(activity, "Remote Play"))
        back(activity)
        assertTrue(clickWhenShown(activity, "Game Store"))
        // Collections shows the store opened even though the store is marked premium-only.
        assertTrue(waitFor(activity, "Collections"))
        assertFalse(Screen.texts(activity).contains("Continue limited version"))
        // No interstitial for the premium user across both the Gamepad and the store taps.
        assertTrue(interstitials() == before)
    }
}
