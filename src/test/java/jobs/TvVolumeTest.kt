package jobs

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.DeviceMedia
import support.Screen
import support.TvHosts

/** Job 21: the volume dialog of the now-playing screen starts at the TV's volume, and a change reaches the TV. */
@RunWith(RobolectricTestRunner::class)
class TvVolumeTest {
    @Test
    fun volumeStartsAtTheTvsAndChangesReachIt() {
        TvHosts.start()
        Screen.remoteConfig("""{"ads_manager_config": "[]"}""")
        val activity = Screen.launchToHome().get()
        DeviceMedia.start()
        assertTrue(step(activity, "TV Cast"))
        assertTrue(step(activity, "Connect"))
        assertTrue(waitFor(activity, "Kitchen LG"))
        assertTrue(step(activity, "Kitchen LG"))
        // The device's network came up just before: a tap on a TV the search is still listing can be lost; tap again, as a user would.
        assertTrue(waitFor(activity, "Kitchen LG is connected · Disconnect") || (step(activity, "Kitchen LG") && waitFor(activity, "Kitchen LG is connected · Disconnect")))
        repeat(3) { if ("Cast Video" !in Screen.texts(activity)) { activity.onBackPressedDispatcher.onBackPressed(); Screen.settle() } }
        assertTrue(step(activity, "Cast Video"))
        assertTrue(Screen.clickPicture(activity, 0))
        assertTrue(step(activity, "Volume"))
        // The video's seek bar is a slider too: the dialog's window comes after the activity's.
        val slider = { Screen.nodes(activity).last { SemanticsActions.SetProgress in it.config } }
        assertEquals(20f, slider().config[SemanticsProperties.ProgressBarRangeInfo].current, 0.5f)
        slider().config[SemanticsActions.SetProgress].action!!(35f)
        Screen.settle()
        println("== LG received: " + TvHosts.lg.received)
        assertTrue(TvHosts.lg.received.contains("volume 35"))
        assertEquals(35, TvHosts.lg.volume)
    }
}
