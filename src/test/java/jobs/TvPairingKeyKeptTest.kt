package jobs

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts

/** Pairing rule (job 19): the key a TV took is kept. A class of its own, as the TV code keeps process-wide singletons. */
@RunWith(RobolectricTestRunner::class)
class TvPairingKeyKeptTest {
    private fun waitFor(activity: Activity, text: String): Boolean {
        repeat(40) { if (Screen.texts(activity).any { it == text }) return true; Screen.settle(500); Thread.sleep(250) }
        println("== no \"$text\" on screen: " + Screen.texts(activity).joinToString(" | "))
        return false
    }

    private fun openDevices(): Activity {
        TvHosts.start()
        Screen.remoteConfig("""{"ads_manager_config": "[]"}""")
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "TV Cast"))
        assertTrue(Screen.click(activity, "Connect"))
        assertTrue(waitFor(activity, "Bedroom BRAVIA"))
        return activity
    }

    private fun enterKey(activity: Activity, key: String) {
        assertTrue(waitFor(activity, "Enter Pre-Shared Key"))
        assertTrue(Screen.type(activity, "Enter Pre-Shared Key", key))
        assertTrue(Screen.click(activity, "ic_check"))
    }

    /** The key the TV took is kept: after a disconnect the TV connects again without asking. */
    @Test
    fun anAcceptedKeyIsKeptForTheNextConnection() {
        val activity = openDevices()
        assertTrue(Screen.click(activity, "Bedroom BRAVIA"))
        enterKey(activity, TvHosts.SONY_KEY)
        assertTrue(waitFor(activity, "Bedroom BRAVIA is connected · Disconnect"))
        assertTrue(Screen.click(activity, "Bedroom BRAVIA is connected · Disconnect"))
        assertTrue(Screen.click(activity, "Yes"))
        Screen.settle()
        val before = TvHosts.sony.received.size
        assertTrue(Screen.click(activity, "Bedroom BRAVIA"))
        assertTrue(waitFor(activity, "Bedroom BRAVIA is connected · Disconnect"))
        assertFalse(Screen.texts(activity).contains("Enter Pre-Shared Key"))
        assertTrue(TvHosts.sony.received.drop(before).any { it.contains("setPowerStatus") && it.contains("key=${TvHosts.SONY_KEY}") })
    }
}
