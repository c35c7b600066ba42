/*
 * Marks the intro as seen in shared preferences, then launches the app. It checks that the start
 * shows the paywall offer instead of the intro's Skip, and that dismissing the offer reveals home.
 */
package jobs

import app.prefs.SharedPrefsStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Screen
import support.waitFor

/** Job 2: a start after the intro was seen goes to home (and its paywall offer) directly. */
@RunWith(RobolectricTestRunner::class)
class IntroSeenTest {
    @Test
    fun aLaterStartSkipsTheIntro() {
        // The flag is written before launch, so the start already finds the intro marked as seen.
        SharedPrefsStore(RuntimeEnvironment.getApplication()).setIntroShown()
        val activity = Screen.launch().get()
        assertTrue(waitFor(activity, "Continue limited version"))
        assertFalse(Screen.texts(activity).contains("Skip"))
        assertTrue(Screen.click(activity, "Continue limited version"))
        assertTrue(waitFor(activity, "Game Store"))
    }
}
