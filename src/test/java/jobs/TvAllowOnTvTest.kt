package jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts
import support.settleUntil
import support.waitFor

/** Pairing rule (job 19): a TV that asks its user to allow the app (the LG stand-in) connects once allowed, with no PIN asked. */
@RunWith(RobolectricTestRunner::class)
class TvAllowOnTvTest {
    @Test
    fun connectsOnceAllowedOnTheTv() {
        val activity = openDevices("Kitchen LG")
        assertTrue(Screen.click(activity, "Kitchen LG"))
        assertTrue(waitFor(activity, "Kitchen LG is connected · Disconnect"))
        assertFalse(Screen.texts(activity).contains("Enter PIN"))
        val lg = TvHosts.lg.received
        assertTrue(lg.indexOf("asks its user to allow the app") in 0 until lg.indexOf("its user allowed the app"))
        // Once registered the app reads the TV's volume, where the volume dialog starts.
        assertTrue(settleUntil { lg.any { it.contains("audio\\/getVolume") } })
    }
}
