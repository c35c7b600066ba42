package jobs

import app.prefs.SharedPrefsStore
import controller.sony.playstation.remote.app.App
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Screen
import support.clickWhenShown
import support.settleUntil
import support.waitFor

/** Jobs 1 and 2: the app starts from its manifest into the intro; the intro's pages, its feedback prompt, the intro kept as seen, then the paywall offer. */
@RunWith(RobolectricTestRunner::class)
class IntroTest {
    @Test
    fun nextTurnsThePagesAndTheLastOneEndsTheIntroForGood() {
        val activity = Screen.launch().get()
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertTrue(clickWhenShown(activity, "Next"))
        assertTrue(waitFor(activity, "Remote Mode"))
        repeat(2) { assertTrue(Screen.click(activity, "Next")) }

        // The last page asks for feedback; Later closes the prompt.
        assertTrue(settleUntil { Screen.texts(activity).containsAll(listOf("TV Cast", "Later")) })
        assertTrue(Screen.click(activity, "Later"))
        assertTrue(settleUntil { !Screen.texts(activity).contains("Later") })

        assertTrue(Screen.click(activity, "Next"))
        // Home opens and offers the paywall at once.
        assertTrue(waitFor(activity, "Continue limited version"))
        assertTrue(SharedPrefsStore(RuntimeEnvironment.getApplication()).isIntroShown())
    }
}
