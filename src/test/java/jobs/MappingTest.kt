package jobs

import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping
import controller.sony.playstation.remote.features.mapping.models.MappingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.settleUntil
import support.waitFor

/** Job 10: button mapping profiles from the gamepad hub, stored in the database; the controller applies the active one. */
@RunWith(RobolectricTestRunner::class)
class MappingTest {
    private fun stored(): List<Mapping> = MLDatabase.mappingQuery.find()

    @Test
    fun createActivateEditAndRemoveProfiles() {
        val activity = Screen.launchToHome().get()
        // Each tap waits first for what it taps, each check for what it reads.
        fun tap(text: String, last: Boolean = false) = waitFor(activity, text) && Screen.click(activity, text, last)
        fun shows(vararg texts: String) = settleUntil { Screen.texts(activity).containsAll(texts.toList()) }
        fun gone(text: String) = settleUntil { text !in Screen.texts(activity) }
        assertTrue(tap("Gamepad"))
        assertTrue(tap("Mapping"))
        Screen.click(activity, "Continue limited version")
        assertTrue(shows("Control List", "Default control"))

        // A new profile: named, a key row opens the key editor (its key/button menu is a popup, which this host
        // can't settle, so the key is saved as it stands), saved.
        assertTrue(Screen.clickIconRightOf(activity, "Control List"))
        assertTrue(shows("New Profile", "Save", "Cancel", "Button"))
        assertTrue(Screen.type(activity, "Untitled", ""))
        assertTrue(shows("Profile name"))
        assertTrue(Screen.type(activity, "", "Racing"))
        assertTrue(tap("\uF142"))
        assertTrue(shows("EDIT KEY MAPPING", "Key/Button"))
        assertTrue(tap("Save", last = true))
        assertTrue(gone("EDIT KEY MAPPING"))
        // Save stores the profile, closes the sheet, and the list shows it.
        assertTrue(tap("Save"))
        assertTrue(gone("New Profile"))
        assertTrue(shows("Racing"))
        assertEquals("Cross", stored().single { it.name == "Racing" }.mapping["Cross"])

        // A second profile, left as the template gives it.
        assertTrue(Screen.clickIconRightOf(activity, "Control List"))
        assertTrue(waitFor(activity, "New Profile") && Screen.type(activity, "Untitled", "Arcade"))
        assertTrue(tap("Save"))
        assertTrue(gone("New Profile"))
        assertTrue(shows("Racing", "Arcade"))

        // Activate stores the profile as active, closes the card, and the list marks it.
        assertTrue(tap("Racing"))
        assertTrue(tap("Activate"))
        assertTrue(gone("Activate"))
        assertTrue(shows("PROFILE ACTIVE"))
        assertEquals("Racing", MLDatabase.getActiveMapping()?.name)

        // Edit opens the editor on the profile; a rename keeps its keys and its place.
        assertTrue(tap("Racing"))
        assertTrue(tap("Edit"))
        assertTrue(shows("New Profile"))
        assertTrue(Screen.type(activity, "Racing", "Racing 2"))
        assertTrue(tap("Save"))
        assertTrue(gone("New Profile"))
        assertTrue(shows("Racing 2"))
        val racing = stored().single { it.name == "Racing 2" }
        assertEquals(MappingType.values().size, racing.mapping.size)
        assertEquals(racing.id, MLDatabase.getActiveMapping()?.id)

        // Remove deletes the profile, closes the card, and the list drops it.
        assertTrue(tap("Arcade"))
        assertTrue(tap("Remove"))
        assertTrue(gone("Arcade"))
        assertFalse(stored().any { it.name == "Arcade" })
    }
}
