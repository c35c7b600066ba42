package jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts
import support.waitFor

/** Pairing rule (job 19): the key a TV took is kept. A class of its own, as the TV code keeps process-wide singletons. */
@RunWith(RobolectricTestRunner::class)
class TvPairingKeyKeptTest {
    /** The key the TV took is kept: after a disconnect the TV connects again without asking. */
    @Test
    fun anAcceptedKeyIsKeptForTheNextConnection() {
        val activity = openDevices()
        assertTrue(Screen.click(activity, "Bedroom BRAVIA"))
        enterKey(activity, TvHosts.SONY_KEY)
        assertTrue(waitFor(activity, "Bedroom BRAVIA is connected · Disconnect"))
        assertTrue(Screen.click(activity, "Bedroom BRAVIA is connected · Disconnect"))
        assertTrue(Screen.click(activity, "Yes"))
        assertTrue(waitFor(activity, "Bedroom BRAVIA"))
        val before = TvHosts.sony.received.size
        assertTrue(Screen.click(activity, "Bedroom BRAVIA"))
        assertTrue(waitFor(activity, "Bedroom BRAVIA is connected · Disconnect"))
        assertFalse(Screen.texts(activity).contains("Enter Pre-Shared Key"))
        assertTrue(TvHosts.sony.received.drop(before).any { it.contains("setPowerStatus") && it.contains("key=${TvHosts.SONY_KEY}") })
    }
}
