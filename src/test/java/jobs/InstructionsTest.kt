/*
 * Drives the app from home into the gamepad hub's help screen and checks that the guide list and
 * its filter chips appear. It then filters to the PIN guides and goes back. Each check waits
 * through waitFor or settleUntil, because the screens appear only after the UI settles.
 */
package jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.settleUntil
import support.waitFor

/** Job 12: the gamepad hub's help opens the instructions; a filter keeps one sign-in method's guide, back returns to all. */
@RunWith(RobolectricTestRunner::class)
class InstructionsTest {
    @Test
    fun helpListsTheGuidesAndFiltersThem() {
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(Screen.clickIconRightOf(activity, "Gamepad"))
        // The paywall offer may or may not show here, so this click's result is not asserted.
        Screen.click(activity, "Continue limited version")
        val guides = listOf("CONNECT YOUR CONSOLE", "FIND YOUR ONLINE ID")
        assertTrue((listOf("Instructions", "All", "PIN") + guides).all { waitFor(activity, it) })

        assertTrue(Screen.click(activity, "PIN"))
        assertTrue(listOf("GET THE PIN CODE", "Link a device").all { waitFor(activity, it) })
        assertTrue(settleUntil { Screen.texts(activity).none { it in guides } })

        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(500)
        assertTrue(guides.all { waitFor(activity, it) })
    }
}
