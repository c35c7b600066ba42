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

/** Job 10: button mapping profiles from the gamepad hub, stored in the database; the controller applies the active one. */
@RunWith(RobolectricTestRunner::class)
class MappingTest {
    private fun stored(): List<Mapping> = MLDatabase.mappingQuery.find()

    @Test
    fun createActivateEditAndRemoveProfiles() {
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(Screen.click(activity, "Mapping"))
        Screen.click(activity, "Continue limited version")
        assertTrue(Screen.texts(activity).containsAll(listOf("Control List", "Default control")))

        // A new profile: named, a key row opens the key editor (its key/button menu is a popup, which this host
        // can't settle, so the key is saved as it stands), saved.
        assertTrue(Screen.clickIconRightOf(activity, "Control List"))
        assertTrue(Screen.texts(activity).containsAll(listOf("New Profile", "Save", "Cancel", "Button")))
        assertTrue(Screen.type(activity, "Untitled", ""))
        assertTrue(Screen.texts(activity).contains("Profile name"))
        assertTrue(Screen.type(activity, "", "Racing"))
        assertTrue(Screen.click(activity, "\uF142"))
        assertTrue(Screen.texts(activity).containsAll(listOf("EDIT KEY MAPPING", "Key/Button")))
        assertTrue(Screen.click(activity, "Save", last = true))
        assertFalse(Screen.texts(activity).contains("EDIT KEY MAPPING"))
        assertTrue(Screen.click(activity, "Save"))
        assertEquals("Cross", stored().single { it.name == "Racing" }.mapping["Cross"])

        // A second profile, left as the template gives it.
        assertTrue(Screen.clickIconRightOf(activity, "Control List"))
        assertTrue(Screen.type(activity, "Untitled", "Arcade"))
        assertTrue(Screen.click(activity, "Save"))
        assertTrue(Screen.texts(activity).containsAll(listOf("Racing", "Arcade")))

        assertTrue(Screen.click(activity, "Racing"))
        assertTrue(Screen.click(activity, "Activate"))
        assertEquals("Racing", MLDatabase.getActiveMapping()?.name)
        assertTrue(Screen.texts(activity).contains("PROFILE ACTIVE"))

        // Edit opens the editor on the profile; a rename keeps its keys and its place.
        assertTrue(Screen.click(activity, "Racing"))
        assertTrue(Screen.click(activity, "Edit"))
        assertTrue(Screen.texts(activity).contains("New Profile"))
        assertTrue(Screen.type(activity, "Racing", "Racing 2"))
        assertTrue(Screen.click(activity, "Save"))
        val racing = stored().single { it.name == "Racing 2" }
        assertEquals(MappingType.values().size, racing.mapping.size)
        assertEquals(racing.id, MLDatabase.getActiveMapping()?.id)

        assertTrue(Screen.click(activity, "Arcade"))
        assertTrue(Screen.click(activity, "Remove"))
        assertFalse(stored().any { it.name == "Arcade" })
        assertFalse(Screen.texts(activity).contains("Arcade"))
    }
}
