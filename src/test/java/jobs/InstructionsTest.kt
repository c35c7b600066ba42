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
        val guides = listOf("CONNECT YOUR CONSOLE", "FIND YOUR ONLINE ID")
        assertTrue(Screen.texts(activity).toString(), Screen.texts(activity).containsAll(listOf("Instructions", "All", "PIN") + guides))

        assertTrue(Screen.click(activity, "PIN"))
        val texts = Screen.texts(activity)
        assertTrue(texts.toString(), texts.containsAll(listOf("GET THE PIN CODE", "Link a device")))
        assertFalse(texts.contains("CONNECT YOUR CONSOLE") || texts.contains("FIND YOUR ONLINE ID"))

        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(500)
        assertTrue(Screen.texts(activity).containsAll(guides))
    }
}
