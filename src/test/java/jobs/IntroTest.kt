package jobs

import app.prefs.SharedPrefsStore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Screen

/** Job 2: the intro's pages, Next and Skip, the intro kept as seen, then the paywall offer. */
@RunWith(RobolectricTestRunner::class)
class IntroTest {
    @Test
    fun nextTurnsThePageAndSkipEndsTheIntroForGood() {
        val activity = Screen.launch().get()
        assertTrue(Screen.click(activity, "Next"))
        assertTrue(Screen.texts(activity).contains("Remote Mode"))

        assertTrue(Screen.click(activity, "Skip"))
        assertTrue(SharedPrefsStore(RuntimeEnvironment.getApplication()).isIntroShown())
        // Home opens and offers the paywall at once.
        assertTrue(Screen.texts(activity).contains("Continue limited version"))
    }
}
