package jobs

import android.content.Context
import android.content.res.Configuration
import android.os.Vibrator
import android.view.MotionEvent
import app.devices.ConnectedDeviceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.ConsoleHosts
import support.Pointer
import support.Screen
import support.waitFor
import support.settleUntil

/** Job 8: Remote Play with the registered console: a button, a stick and a touchpad touch reach it, its rumble the vibrator, Close ends the session. */
@RunWith(RobolectricTestRunner::class)
class RemotePlayTest {
    private val console get() = ConsoleHosts.console

    /** The state lines the console received since [from]: buttons, l2, r2, lx, ly, rx, ry and touches. */
    private fun states(from: Int) = console.received.drop(from).filter { it.startsWith("state ") }.map { it.split(' ').drop(1) }

    @Test
    fun padInputReachesTheConsoleAndRumbleTheVibrator() {
        val activity = Screen.launchToHome().get()
        val device = ConsoleHosts.registeredConsole()
        ConnectedDeviceStore.setDevice(device)
        Screen.click(activity, "Gamepad")
        assertTrue(Screen.click(activity, "Remote Play"))
        // Connected: the controller shows with nothing over it (no connecting card, no error).
        assertTrue(Screen.texts(activity).toString(), settleUntil { console.sessionOpen && ShadowDialog.getShownDialogs().none { it.isShowing } })
        val shown = Screen.current(activity)
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, shown.resources.configuration.orientation)
        assertTrue(console.sessionOpen)
        assertTrue(console.received.last { it.startsWith("session ") }.startsWith("session PS5 1280x720@30 "))

        // The face buttons on the right (the picture of the 891x411 screen), the left stick, the touchpad at the top.
        var mark = console.received.size
        Pointer.touch(activity, MotionEvent.ACTION_DOWN, 807f, 327f)
        assertTrue(console.received.toString(), settleUntil { states(mark).any { it[0] != "0" } })
        Pointer.touch(activity, MotionEvent.ACTION_UP, 807f, 327f)
        assertTrue(settleUntil { states(mark).last()[0] == "0" })

        mark = console.received.size
        Pointer.touch(activity, MotionEvent.ACTION_DOWN, 325f, 238f)
        Pointer.touch(activity, MotionEvent.ACTION_MOVE, 365f, 238f)
        assertTrue(console.received.toString(), settleUntil { states(mark).any { it[3] != "0" } })
        Pointer.touch(activity, MotionEvent.ACTION_UP, 365f, 238f)

        mark = console.received.size
        Pointer.touch(activity, MotionEvent.ACTION_DOWN, 445f, 70f)
        assertTrue(console.received.toString(), settleUntil { states(mark).any { "touch" in it } })
        Pointer.touch(activity, MotionEvent.ACTION_UP, 445f, 70f)

        // A cancelled touchpad gesture ends its touch and its pending long press: past the 500 ms
        // long-press delay the console's last state has no touch and the touchpad button (16384) up.
        mark = console.received.size
        Pointer.touch(activity, MotionEvent.ACTION_DOWN, 445f, 70f)
        Pointer.touch(activity, MotionEvent.ACTION_CANCEL, 445f, 70f)
        Screen.settle(600)
        assertTrue(console.received.toString(), settleUntil {
            states(mark).let { sent -> sent.any { "touch" in it } && "touch" !in sent.last() && sent.last()[0].toInt() and 16384 == 0 }
        })

        console.rumble(200, 100)
        assertTrue(settleUntil { shadowOf(shown.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).isVibrating })

        assertTrue(Screen.click(activity, "Close"))
        assertTrue(settleUntil { !console.sessionOpen })
        assertEquals("end", console.received.last())
        assertTrue(waitFor(activity, "Remote Play"))
    }
}
