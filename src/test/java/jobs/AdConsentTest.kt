package jobs

import co.garrebex.mladkit_core.utils.UserMessageManager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen

/** Job 24's consent: when remote config asks for it, the start goes on from the consent form, on every request. */
@RunWith(RobolectricTestRunner::class)
class AdConsentTest {
    @Test
    fun consentCompletesOnEveryRequest() {
        Screen.remoteConfig(JSONObject().put("enable_ad_consent", "true").toString())
        val activity = Screen.launch().get()
        assertTrue(Screen.texts(activity).contains("Skip"))

        // A later request, as the start makes again after Retry, completes too.
        var completed = 0
        UserMessageManager.requestConsentForm(activity, onCompleted = { completed++ }, onError = {})
        Screen.settle(500)
        assertEquals(1, completed)
    }
}
