package jobs

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.settleUntil
import support.waitFor

/** Jobs 3 and 4: with is_enable_back_app on, back on home opens the exit screen, which closes the app after a second. */
@RunWith(RobolectricTestRunner::class)
class ExitTest {
    @After
    fun noConfig() = Screen.remoteConfig(null)

    @Test
    fun backOpensTheExitScreenWhichFinishesAfterOneSecond() {
        Screen.remoteConfig("""{"is_enable_back_app": "true"}""")
        val activity = Screen.launchToHome().get()
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(300)
        assertTrue(waitFor(activity, "Thank you for using our App!"))
        assertFalse(activity.isFinishing)
        // The screen's delay runs on the coroutines' own clock (real time).
        Thread.sleep(1200)
        assertTrue(settleUntil { activity.isFinishing })
    }

    @Test
    fun anEmptySwitchKeepsHome() {
        Screen.remoteConfig("""{"is_enable_back_app": ""}""")
        val activity = Screen.launchToHome().get()
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(300)
        assertTrue(Screen.texts(activity).contains("TV Cast"))
        assertFalse(activity.isFinishing)
    }
}
