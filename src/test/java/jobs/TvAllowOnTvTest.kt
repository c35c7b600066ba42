package jobs

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts

/** Pairing rule (job 19): a TV that asks its user to allow the app (the LG stand-in) connects once allowed, with no PIN asked. */
@RunWith(RobolectricTestRunner::class)
class TvAllowOnTvTest {
    private fun waitFor(activity: Activity, text: String): Boolean {
        repeat(40) { if (Screen.texts(activity).any { it == text }) return true; Screen.settle(500); Thread.sleep(250) }
        println("== no \"$text\" on screen: " + Screen.texts(activity).joinToString(" | "))
        return false
    }

    @Test
    fun connectsOnceAllowedOnTheTv() {
        TvHosts.start()
        Screen.remoteConfig("""{"ads_manager_config": "[]"}""")
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "TV Cast"))
        assertTrue(Screen.click(activity, "Connect"))
        assertTrue(waitFor(activity, "Kitchen LG"))
        assertTrue(Screen.click(activity, "Kitchen LG"))
        assertTrue(waitFor(activity, "Kitchen LG is connected · Disconnect"))
        assertFalse(Screen.texts(activity).contains("Enter PIN"))
        val lg = TvHosts.lg.received
        assertTrue(lg.indexOf("asks its user to allow the app") in 0 until lg.indexOf("its user allowed the app"))
        // Once registered the app reads the TV's volume, where the volume dialog starts.
        repeat(10) { if (lg.none { it.contains("audio\\/getVolume") }) Screen.settle(250) }
        assertTrue(lg.any { it.contains("audio\\/getVolume") })
    }
}
