package jobs

import controller.sony.playstation.remote.features.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Pointer
import support.Screen
import support.settleUntil
import support.waitFor

/** Job 9: the gamepad hub's modes, the connect prompt without a console, help, and the crown's paywall. */
@RunWith(RobolectricTestRunner::class)
class GamepadHubTest {
    @Test
    fun modesPromptHelpAndCrown() {
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(listOf("Remote Play", "Controller", "Mapping", "Layout").all { waitFor(activity, it) })

        // No console saved: both console modes ask to connect one; Cancel closes the prompt.
        assertTrue(Screen.click(activity, "Controller"))
        assertTrue(waitFor(activity, "CONNECT YOUR DEVICE"))
        assertTrue(Screen.click(activity, "Cancel"))
        assertTrue(settleUntil { !Screen.texts(activity).contains("CONNECT YOUR DEVICE") })

        // The top bar's pictures, right to left: the crown, then help.
        val title = Pointer.textBounds(activity, "Gamepad").first()
        val topBar = { Pointer.pictures(activity).filter { it.top < title.bottom && it.left > title.right }.sortedBy { it.left } }
        val gamepad = Screen.texts(activity)
        Pointer.tap(activity, topBar().dropLast(1).last())
        assertTrue(listOf("Instructions", "CONNECT YOUR CONSOLE").all { waitFor(activity, it) })
        (Screen.current(activity) as MainActivity).onBackPressedDispatcher.onBackPressed()
        Screen.settle(1000)
        assertTrue(settleUntil { Screen.texts(activity).containsAll(gamepad) })

        Pointer.tap(activity, topBar().last())
        assertTrue(waitFor(activity, "Continue limited version"))
    }
}
