package jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.ConsoleHosts
import support.Screen
import support.waitFor
import support.settleUntil

/** Job 5: the device list searches the LAN (the stand-in consoles); an unanswered search ends in "not found", Keep Searching finds both consoles. */
@RunWith(RobolectricTestRunner::class)
class FindConsolesTest {
    @Test
    fun unansweredSearchShowsNotFoundAndRescanFindsBothConsoles() {
        ConsoleHosts.start()
        ConsoleHosts.console.answering = false
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(Screen.click(activity, "Remote Play"))
        // No console saved: the connect prompt; OK opens the device list.
        assertTrue(Screen.click(activity, "OK"))
        assertTrue(waitFor(activity, "Device List"))
        // The search gives up after 20 s.
        assertTrue(Screen.texts(activity).toString(), settleUntil(40000) { Screen.texts(activity).contains("DEVICE NOT FOUND :(") })

        ConsoleHosts.console.answering = true
        assertTrue(Screen.click(activity, "KEEP SEARCHING"))
        assertTrue(listOf("PS5-Living-Room", "PS4-Bedroom").all { waitFor(activity, it) })
        // Picking one asks how to connect.
        assertTrue(Screen.click(activity, "PS5-Living-Room"))
        assertTrue(listOf("Username", "Your PS Account").all { waitFor(activity, it) })
    }
}
