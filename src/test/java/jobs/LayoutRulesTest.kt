/*
 * Exercises LayoutViewModel directly, with no screen. Layouts are inserted through MLDatabase and
 * read back through refresh, then activated and removed through the model. Storage is checked
 * after each step.
 */
package jobs

import org.robolectric.RuntimeEnvironment
import app.layout.findLayoutItem
import co.garrebex.mldatabase.MLDatabase
import controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel
import controllerLayout.LayoutConfig
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules of job 11: how layouts are stored, read back and made active. */
@RunWith(RobolectricTestRunner::class)
class LayoutRulesTest {
    private fun stored() = MLDatabase.layoutGameQuery.find()

    /** A layout's buttons are stored as JSON by name and read back; activating one clears the others; the default can't be removed. */
    @Test
    fun layoutsPersistAndOneIsActive() {
        MLDatabase.init(RuntimeEnvironment.getApplication())
        val model = LayoutViewModel(RuntimeEnvironment.getApplication())
        val config = LayoutConfig(width = 120f, height = 90f, dx = 33f, dy = 44f)
        // Each layout value is a JSON string keyed by button name. "R1" holds the literal text
        // "null", which findLayoutItem must read back as no item, just like the absent "L1".
        val first = model.defaultLayout.copy(name = "A", layout = mapOf("TouchPad" to Json.encodeToString(LayoutConfig.serializer(), config), "R1" to "null"))
        MLDatabase.addLayoutGame(first)
        MLDatabase.addLayoutGame(model.defaultLayout.copy(name = "B"))
        model.refresh()
        // Sorting by name makes the destructuring yield A, then B. It also needs at least two
        // layouts in the query.
        val (a, b) = model.layoutQuery.value.sortedBy { it.name }
        assertEquals(config, a.findLayoutItem("TouchPad"))
        assertNull(a.findLayoutItem("R1"))
        assertNull(a.findLayoutItem("L1"))

        model.activate(a)
        model.activate(b)
        assertEquals(b.id, model.activeLayoutId.value)
        assertEquals(listOf("B"), stored().filter { it.isActive }.map { it.name })

        // Removing the default must change nothing, so only A's removal shows in the stored names.
        model.remove(model.defaultLayout)
        model.remove(a)
        assertEquals(listOf("B"), stored().map { it.name })
        // Activating the default leaves no active row in the database and sets the active id to 0.
        model.activate(model.defaultLayout)
        assertNull(MLDatabase.getActiveLayoutGame())
        assertEquals(0L, model.activeLayoutId.value)
    }
}
