package jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen

/** Job 12: the gamepad hub's help opens the instructions; a filter keeps one sign-in method's guide, back returns to all. */
@RunWith(RobolectricTestRunner::class)
class InstructionsTest {
    @Test
    fun helpListsTheGuidesAndFiltersThem() {
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(Screen.clickIconRightOf(activity, "Gamepad"))
        Screen.click(activity, "Continue limited version")
        val guides = listOf("Connect your console", "Find your Online ID", "Get the PIN code")
        assertTrue(Screen.texts(activity).containsAll(listOf("Instructions", "All", "PIN") + guides))

        assertTrue(Screen.click(activity, "PIN"))
        val texts = Screen.texts(activity)
        assertTrue(texts.containsAll(listOf("Get the PIN code", "Link a device")))
        assertFalse(texts.contains("Connect your console") || texts.contains("Find your Online ID"))

        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(500)
        assertTrue(Screen.texts(activity).containsAll(guides))
    }
}
