package jobs

import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.waitFor

/** Job 24's consent: when remote config asks for it, the start goes on from the consent form. */
@RunWith(RobolectricTestRunner::class)
class AdConsentTest {
    @Test
    fun startGoesOnFromTheConsentForm() {
        Screen.remoteConfig(JSONObject().put("enable_ad_consent", "true").toString())
        val activity = Screen.launch().get()
        assertTrue(waitFor(activity, "Skip"))
    }
}
