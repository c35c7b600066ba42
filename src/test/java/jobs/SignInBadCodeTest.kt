package jobs

import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import support.Screen
import support.waitFor
import support.WebPages
import support.settleUntil

/** Job 6, its failure path: a redirect with a code the sign-in service never gave shows the toast, logs event_login_failed and goes back. */
@RunWith(RobolectricTestRunner::class)
class SignInBadCodeTest {
    @Test
    fun badCodeShowsTheToastAndLogsTheEvent() {
        val activity = SignInTest.openSignIn()
        WebPages.loading = false
        assertTrue(Screen.click(activity, "Username"))
        // The page comes back with a code the service never gave.
        WebPages.find(Screen.current(activity).window.decorView)!!
            .loadUrl("https://remoteplay.dl.playstation.net/remoteplay/redirect?code=0123456789abcdef")
        WebPages.loading = true
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("A connection to be server could not be established!", ShadowToast.getTextOfLatestToast())
        assertTrue(FirebaseAnalytics.getInstance(activity).events.any { it.first == "event_login_failed" })
        assertTrue(waitFor(activity, "Device List"))
    }
}
