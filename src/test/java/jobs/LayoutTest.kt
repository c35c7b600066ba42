/*
 * Walks the layout feature end to end through the UI. It creates a layout named Racing, adds,
 * resizes and moves L1, then adds and removes R1, saves, and sets the layout active. It then opens
 * the controller on a registered console to check that L1 is drawn at its saved size, and finally
 * removes the layout. The database is read after save, activation and removal to confirm that each
 * step reached storage.
 */
package jobs

import app.devices.ConnectedDeviceStore
import app.layout.findLayoutItem
import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.LayoutGame
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.ConsoleHosts
import support.Pointer
import support.Screen
import support.settleUntil
import support.waitFor

/** Job 11: controller layouts from the gamepad hub: create, edit, save, set active, remove. */
@RunWith(RobolectricTestRunner::class)
class LayoutTest {
    private fun stored(): List<LayoutGame> = MLDatabase.layoutGameQuery.find()

    @Test
    fun createEditSaveActivateAndRemoveALayout() {
        val activity = Screen.launchToHome().get()
        // Local helpers that poll the screen's texts; each call site asserts the result.
        fun shows(vararg texts: String) = settleUntil { Screen.texts(activity).containsAll(texts.toList()) }
        fun gone(text: String) = settleUntil { text !in Screen.texts(activity) }
        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(Screen.click(activity, "Layout"))
        // Not asserted, because the paywall offer may not show on this visit.
        Screen.click(activity, "Continue limited version")
        assertTrue(waitFor(activity, "Create"))

        // Create names the layout and opens the editor on it; nothing is stored until it is saved.
        assertTrue(Screen.click(activity, "Create"))
        assertTrue(Screen.type(activity, "Untitled", "Racing"))
        // last = true clicks the last node with this text, since the dialog's confirm button
        // shares its label with the button that opened the dialog.
        assertTrue(Screen.click(activity, "Create", last = true))
        assertTrue(shows("L1", "R1", "TouchPad", "Save"))
        assertTrue(stored().isEmpty())

        // L1 is added selected, with its remove, confirm and resize controls; it is resized and moved.
        assertTrue(Screen.click(activity, "L1"))
        assertTrue(shows("\uF1F8", "\uF00C", "\uE0A0"))
        assertTrue(Screen.drag(activity, "\uE0A0", 0f, 0f, 20f, 20f))
        assertTrue(Screen.drag(activity, "\uF1F8", 40f, 40f, 150f, 60f))
        assertTrue(Screen.click(activity, "\uF00C"))
        assertTrue(gone("\uF00C"))
        // R1 is added, then removed again.
        assertTrue(Screen.click(activity, "R1"))
        // This glyph click acts on the newly added R1, which is why the stored keys below hold
        // only L1.
        assertTrue(Screen.click(activity, "\uF1F8"))

        assertTrue(Screen.click(activity, "Save"))
        assertTrue(Screen.click(activity, "Yes, Save"))
        val racing = stored().single()
        assertEquals("Racing", racing.name)
        assertEquals(setOf("L1"), racing.layout.keys)
        // The two drags above must have pushed the width past 80 and dx past 100, with width still
        // equal to height.
        val l1 = racing.findLayoutItem("L1")!!
        assertTrue("resized: $l1", l1.width > 80f && l1.width == l1.height)
        assertTrue("moved: $l1", l1.dx > 100f)
        assertTrue(waitFor(activity, "Racing"))

        assertTrue(Screen.click(activity, "Racing"))
        assertTrue(Screen.click(activity, "Set active"))
        assertEquals(racing.id, MLDatabase.getActiveLayoutGame()?.id)
        assertTrue(waitFor(activity, "PROFILE ACTIVE"))

        // The controller screen, on the registered stand-in console, draws the active layout: its L1, at the
        // size it was saved with.
        ConnectedDeviceStore.setDevice(ConsoleHosts.registeredConsole())
        (Screen.current(activity) as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        Screen.settle(500)
        assertTrue(Screen.click(activity, "Controller"))
        Screen.click(activity, "Continue limited version")
        assertTrue(settleUntil { ConsoleHosts.console.sessionOpen })
        // The stored width is scaled by display density to compare with the drawn pixel bounds.
        // For example, a width of 100 at density 2 gives 200, and any picture within 2 pixels on
        // both sides counts.
        val side = l1.width * Screen.current(activity).resources.displayMetrics.density
        fun drawn() = Pointer.pictures(activity).any { abs(it.width - side) < 2f && abs(it.height - side) < 2f }
        val shown = settleUntil { drawn() }
        assertTrue("$side in ${Pointer.pictures(activity)}", shown)
        assertTrue(Screen.click(activity, "Close"))
        assertTrue(Screen.click(activity, "Layout"))
        Screen.click(activity, "Continue limited version")

        assertTrue(Screen.click(activity, "Racing"))
        assertTrue(Screen.click(activity, "Remove"))
        assertTrue(stored().isEmpty())
        assertTrue(gone("Racing"))
    }
}
