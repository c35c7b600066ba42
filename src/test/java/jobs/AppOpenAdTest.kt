package jobs

import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Screen

/** Job 24: an app-open ad shows when the app comes back from the background, once a return. */
@RunWith(RobolectricTestRunner::class)
class AppOpenAdTest {
    private fun appOpenAds() = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events.count { it.first == "ad_open_impression" }

    @Test
    fun appOpenAdOnResume() {
        val controller = Screen.launchToHome()
        val before = appOpenAds()

        // To the background and back, as the home button and the recent-apps list do.
        controller.pause().stop()
        Screen.settle(1500)
        controller.restart().resume()
        Screen.settle(1500)
        assertEquals(before + 1, appOpenAds())

        // Resuming without having gone to the background shows none.
        controller.pause().resume()
        Screen.settle(1500)
        assertEquals(before + 1, appOpenAds())
    }
}
