package jobs

import android.app.Activity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import controller.sony.playstation.remote.features.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import support.ConsoleHosts
import support.Screen
import support.settleUntil
import support.waitFor

/** Job 7: registering the picked console through the PSN account: the online id typed is looked up, a wrong PIN is refused, the right one saves it and home shows it. */
@RunWith(RobolectricTestRunner::class)
class RegisterConsoleTest {
    /** Types into the [index]th text field on screen (0: Online ID, 1: PIN). */
    private fun type(activity: Activity, index: Int, text: String) {
        Screen.nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
            .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        Screen.settle(500)
    }

    @Test
    fun wrongPinIsRefusedRightPinSavesTheConsole() {
        val activity = SignInTest.openSignIn()
        assertTrue(Screen.click(activity, "Your PS Account"))
        assertTrue(waitFor(activity, "Online ID"))
        type(activity, 0, ConsoleHosts.signIn.onlineId)

        val pin = "%08d".format(ConsoleHosts.console.pin)
        type(activity, 1, "%08d".format((ConsoleHosts.console.pin + 1) % 100_000_000))
        assertTrue(Screen.click(activity, "Register"))
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The online id was found (else "Your user name is invalid"); the console refused the PIN.
        assertEquals("Register search failed! Please try again!", ShadowToast.getTextOfLatestToast())

        type(activity, 1, pin)
        assertTrue(Screen.click(activity, "Register"))
        // Registered: back on the device list, the console marked active.
        assertTrue(listOf("Device List", "PROFILE ACTIVE").all { waitFor(activity, it) })
        repeat(2) {
            (Screen.current(activity) as MainActivity).onBackPressedDispatcher.onBackPressed()
            Screen.settle(1000)
        }
        assertTrue(listOf("Gamepad", "PS5-Living-Room").all { waitFor(activity, it) })
    }
}
