package jobs

import android.net.ConnectivityManager
import app.media.ServerAddress
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import support.Screen
import support.TvHosts
import support.settleUntil
import support.waitFor

/** Job 18: TV Cast -> Connect finds the stand-in TVs, connects one, switches to the other, disconnects. */
@RunWith(RobolectricTestRunner::class)
class TvConnectTest {
    @Test
    fun findsConnectsSwitchesAndDisconnects() {
        val activity = openDevices("Living Room Roku")
        assertTrue(waitFor(activity, "Bedroom BRAVIA"))
        assertTrue(waitFor(activity, "Kitchen LG"))
        // Wi-Fi takes over from cellular, whose loss is told last: the phone is still on a network and the TVs stay.
        val manager = activity.getSystemService(ConnectivityManager::class.java)!!
        val cellular = ShadowNetwork.newInstance(2)
        for (callback in shadowOf(manager).networkCallbacks.filter { it !== ServerAddress }) {
            callback.onAvailable(cellular)
            callback.onAvailable(manager.activeNetwork!!)
            callback.onLost(cellular)
        }
        Screen.settle()
        assertTrue(Screen.texts(activity).contains("Kitchen LG"))

        assertTrue(Screen.click(activity, "Living Room Roku"))
        assertTrue(waitFor(activity, "Living Room Roku is connected · Disconnect"))
        assertTrue(settleUntil { TvHosts.roku.received.contains("websocket open /ecp-session") })
        assertTrue(settleUntil { TvHosts.roku.received.any { it.startsWith("websocket {\"request\":\"authenticate\"") } })

        // Switching asks first, then leaves the Roku and connects the Sony, which asks for its key.
        assertTrue(Screen.click(activity, "Bedroom BRAVIA"))
        assertTrue(waitFor(activity, "Connect to new device?"))
        assertTrue(Screen.click(activity, "Connect"))
        enterKey(activity, TvHosts.SONY_KEY)
        assertTrue(waitFor(activity, "Bedroom BRAVIA is connected · Disconnect"))
        // The Roku's session is closed and stays closed.
        assertTrue(settleUntil { TvHosts.roku.received.last { it.startsWith("websocket ") } == "websocket closed /ecp-session" })
        Screen.settle()
        assertTrue(TvHosts.roku.received.last { it.startsWith("websocket ") } == "websocket closed /ecp-session")

        assertTrue(Screen.click(activity, "Bedroom BRAVIA is connected · Disconnect"))
        assertTrue(Screen.click(activity, "Yes"))
        assertTrue(settleUntil { Screen.texts(activity).none { it.endsWith("is connected · Disconnect") } })
    }
}
