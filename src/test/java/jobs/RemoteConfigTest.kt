package jobs

import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.BillingHosts
import support.Screen
import support.clickWhenShown
import support.settleUntil
import support.waitFor

/** Job 26: the app reads the fetched remote config values, and falls back to its defaults on a bad value. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    @Test
    fun fetchedValuesAndFallbackOnABadValue() {
        val plans = """[{"id": "monthly", "productId": "nps.subs.monthly_9_99", "name": "Monthly Pass", "subName": "{price}/Month",
            "timesDivPrice": 4, "descriptionDiv": "Pre Week", "discount": 0, "dayTrial": 0, "trialText": "", "order": 0,
            "isActive": true, "isHighlighted": true, "isBestValue": false, "buttonText": "Get 1 month for {price}"}]"""
        Screen.remoteConfig(JSONObject().put("subscription_items", plans).put("ads_manager_config", "not json").toString())
        BillingHosts.start()
        val activity = Screen.launch().get()

        // The paywall offers the fetched plan list, priced by the store.
        assertTrue(clickWhenShown(activity, "Skip"))
        assertTrue(settleUntil { Screen.texts(activity).containsAll(listOf("Monthly Pass", "$9.99/Month")) })
        assertFalse(Screen.texts(activity).contains("Weekly Plan"))
        assertTrue(Screen.click(activity, "Continue limited version"))

        // The bad ads_manager_config gives way to the defaults: the store stays premium-only.
        assertTrue(clickWhenShown(activity, "Game Store"))
        assertTrue(waitFor(activity, "Continue limited version"))
    }
}
