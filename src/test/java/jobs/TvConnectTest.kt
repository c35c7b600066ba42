package jobs

import android.app.Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts

/** Job 18: TV Cast -> Connect finds the stand-in TVs, connects one, switches to the other, disconnects. */
@RunWith(RobolectricTestRunner::class)
class TvConnectTest {
    private fun waitFor(activity: Activity, text: String): Boolean {
        repeat(40) { if (Screen.texts(activity).any { it == text }) return true; Screen.settle(500); Thread.sleep(250) }
        println("== no \"$text\" on screen: " + Screen.texts(activity).joinToString(" | "))
        return false
    }

    private fun eventually(condition: () -> Boolean): Boolean {
        repeat(20) { if (condition()) return true; Screen.settle(250) }
        return condition()
    }

    @Test
    fun findsConnectsSwitchesAndDisconnects() {
        TvHosts.start()
        Screen.remoteConfig("""{"ads_manager_config": "[]"}""")
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "TV Cast"))
        assertTrue(Screen.click(activity, "Connect"))
        assertTrue(waitFor(activity, "Living Room Roku"))
        assertTrue(waitFor(activity, "Bedroom BRAVIA"))
        assertTrue(waitFor(activity, "Kitchen LG"))

        assertTrue(Screen.click(activity, "Living Room Roku"))
        assertTrue(waitFor(activity, "Living Room Roku is connected · Disconnect"))
        assertTrue(eventually { TvHosts.roku.received.contains("websocket open /ecp-session") })
        assertTrue(eventually { TvHosts.roku.received.any { it.startsWith("websocket {\"request\":\"authenticate\"") } })

        // Switching asks first, then leaves the Roku and connects the LG, once its user allows the app.
        assertTrue(Screen.click(activity, "Kitchen LG"))
        assertTrue(Screen.texts(activity).contains("Connect to new device?"))
        assertTrue(Screen.click(activity, "Connect"))
        assertTrue(waitFor(activity, "Kitchen LG is connected · Disconnect"))
        // The Roku's session is closed and stays closed.
        assertTrue(eventually { TvHosts.roku.received.last { it.startsWith("websocket ") } == "websocket closed /ecp-session" })
        Screen.settle()
        assertTrue(TvHosts.roku.received.last { it.startsWith("websocket ") } == "websocket closed /ecp-session")

        assertTrue(Screen.click(activity, "Kitchen LG is connected · Disconnect"))
        assertTrue(Screen.click(activity, "Yes"))
        Screen.settle()
        assertTrue(Screen.texts(activity).none { it.endsWith("is connected · Disconnect") })
    }
}
