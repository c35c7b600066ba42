package jobs

import app.prefs.SharedPrefsStore
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Screen

/** Job 2: the intro's pages, its feedback prompt, the intro kept as seen, then the paywall offer. */
@RunWith(RobolectricTestRunner::class)
class IntroTest {
    @Test
    fun nextTurnsThePagesAndTheLastOneEndsTheIntroForGood() {
        val activity = Screen.launch().get()
        assertTrue(Screen.click(activity, "Next"))
        assertTrue(Screen.texts(activity).contains("Remote Mode"))
        repeat(2) { assertTrue(Screen.click(activity, "Next")) }

        // The last page asks for feedback; Later closes the prompt.
        assertTrue(Screen.texts(activity).containsAll(listOf("TV Cast", "Later")))
        assertTrue(Screen.click(activity, "Later"))
        assertFalse(Screen.texts(activity).contains("Later"))

        assertTrue(Screen.click(activity, "Next"))
        assertTrue(SharedPrefsStore(RuntimeEnvironment.getApplication()).isIntroShown())
        // Home opens and offers the paywall at once.
        assertTrue(Screen.texts(activity).contains("Continue limited version"))
    }
}
