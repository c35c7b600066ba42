package jobs

import android.app.Activity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import android.view.View
import android.view.ViewGroup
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

/** Job 7: registering the picked console with the PIN it shows: a wrong PIN is refused, the right one saves it and home shows it. */
@RunWith(RobolectricTestRunner::class)
class RegisterConsoleTest {
    /** Types into the first text field on screen. */
    private fun typePin(activity: Activity, text: String) {
        fun roots(view: View): List<RootForTest> = when (view) {
            is RootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        fun find(node: SemanticsNode): SemanticsNode? =
            node.takeIf { it.config.getOrNull(SemanticsActions.SetText) != null } ?: node.children.firstNotNullOfOrNull(::find)
        val field = roots(Screen.current(activity).window.decorView).firstNotNullOf { find(it.semanticsOwner.unmergedRootSemanticsNode) }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        Screen.settle(500)
    }

    @Test
    fun wrongPinIsRefusedRightPinSavesTheConsole() {
        ConsoleHosts.start()
        val activity = Screen.launchToHome().get()
        Screen.click(activity, "Gamepad")
        Screen.click(activity, "Remote Play")
        Screen.click(activity, "OK")
        settleUntil { Screen.texts(activity).contains("PS5-Living-Room") }
        Screen.click(activity, "PS5-Living-Room")
        Screen.click(activity, "Username")
        settleUntil { Screen.texts(activity).contains("PIN") }

        val pin = "%08d".format(ConsoleHosts.console.pin)
        typePin(activity, "%08d".format((ConsoleHosts.console.pin + 1) % 100_000_000))
        assertTrue(Screen.click(activity, "Register"))
        settleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Register search failed! Please try again!", ShadowToast.getTextOfLatestToast())

        typePin(activity, pin)
        assertTrue(Screen.click(activity, "Register"))
        settleUntil { Screen.texts(activity).contains("PROFILE ACTIVE") }
        // Registered: back on the device list, the console marked active.
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).containsAll(listOf("Device List", "PROFILE ACTIVE")))
        repeat(2) {
            (Screen.current(activity) as MainActivity).onBackPressedDispatcher.onBackPressed()
            Screen.settle(1000)
        }
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).containsAll(listOf("Gamepad", "PS5-Living-Room")))
    }
}
