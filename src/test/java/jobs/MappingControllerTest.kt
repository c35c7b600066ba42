/*
 * Seeds an active mapping that sends Circle for Cross, and an active layout that holds only the
 * face-button cluster. It then opens the controller on a registered console and presses buttons by
 * touching their drawn bounds. Each press is read back from the state messages the console
 * received and compared across buttons.
 */
package jobs

import android.view.MotionEvent
import androidx.compose.ui.geometry.Rect
import app.devices.ConnectedDeviceStore
import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.LayoutGame
import co.garrebex.mldatabase.models.Mapping
import controllerLayout.LayoutConfig
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.ConsoleHosts
import support.Pointer
import support.Screen
import support.settleUntil
import kotlin.math.abs

/** Jobs 8 with 10 and 11: the controller screen draws the active layout and sends a press to the console under the active mapping. */
@RunWith(RobolectricTestRunner::class)
class MappingControllerTest {
    private val console get() = ConsoleHosts.console

    @Test
    fun aPressReachesTheConsoleUnderTheActiveMapping() {
        val activity = Screen.launchToHome().get()
        ConnectedDeviceStore.setDevice(ConsoleHosts.registeredConsole())
        // Stored as the mapping and layout screens store them: Cross sends Circle; the layout holds the face buttons alone.
        MLDatabase.addMapping(Mapping(0, "Swap", hashMapOf("Cross" to "Circle"), true))
        val pad = LayoutConfig(width = 150f, height = 150f, dx = 300f, dy = 60f)
        MLDatabase.addLayoutGame(LayoutGame(0, "Face", mapOf("Action" to Json.encodeToString(LayoutConfig.serializer(), pad)), true))

        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(Screen.click(activity, "Controller"))
        Screen.click(activity, "Continue limited version")
        assertTrue(settleUntil { console.sessionOpen })

        // Each face button is expected at 0.36 of the cluster's stored width, scaled to pixels:
        // 150 × 0.36 = 54, so 108 px at density 2.
        val side = pad.width * 0.36f * Screen.current(activity).resources.displayMetrics.density
        fun faceButtons() = Pointer.pictures(activity).filter { abs(it.width - side) < 2f && abs(it.height - side) < 2f }
        // Not asserted here; the assertion below reports what was found if the count never reaches
        // 4.
        settleUntil { faceButtons().size == 4 }
        val buttons = faceButtons()
        assertEquals(buttons.toString(), 4, buttons.size)
        fun press(button: Rect): String {
            // Only messages that arrive after this mark count for this press.
            val mark = console.received.size
            // Takes the second word of each "state" message as the button value; "0" means nothing
            // is held.
            fun pressed() = console.received.drop(mark).filter { it.startsWith("state ") }.map { it.split(' ')[1] }
            Pointer.touch(activity, MotionEvent.ACTION_DOWN, button.center.x, button.center.y)
            assertTrue(console.received.toString(), settleUntil { pressed().any { it != "0" } })
            Pointer.touch(activity, MotionEvent.ACTION_UP, button.center.x, button.center.y)
            assertTrue(settleUntil { pressed().last() == "0" })
            return pressed().first { it != "0" }
        }
        // Right is Circle and bottom is Cross in the face cluster, so under the swap both send the
        // same value, while the top button differs.
        val circle = press(buttons.maxByOrNull { it.center.x }!!)
        assertEquals(circle, press(buttons.maxByOrNull { it.center.y }!!))
        assertNotEquals(circle, press(buttons.minByOrNull { it.center.y }!!))
    }
}
