package jobs

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts
import support.settleUntil

/** Jobs 20-21 on the LG: the video's seek bar seeks the TV; the volume dialog of the now-playing screen starts at the TV's volume, and a change reaches the TV. */
@RunWith(RobolectricTestRunner::class)
class TvVolumeTest {
    @Test
    fun seekAndVolumeReachTheTv() {
        val activity = castHub("Cast Video", "Kitchen LG")
        assertTrue(Screen.clickPicture(activity, 0))
        // The seek bar takes the video's length once the TV plays it: half of the 60 s clip.
        val seekBar = { Screen.nodes(activity).first { SemanticsActions.SetProgress in it.config } }
        assertTrue(settleUntil { seekBar().config[SemanticsProperties.ProgressBarRangeInfo].range.endInclusive == 60000f })
        seekBar().config[SemanticsActions.SetProgress].action!!(30000f)
        assertTrue(settleUntil { "seek to 30000 ms" in TvHosts.lg.received })
        assertTrue(step(activity, "Volume"))
        // The dialog's window comes after the activity's: its slider is the last.
        val slider = { Screen.nodes(activity).last { SemanticsActions.SetProgress in it.config } }
        assertTrue(settleUntil { slider().config[SemanticsProperties.ProgressBarRangeInfo].current in 19.5f..20.5f })
        slider().config[SemanticsActions.SetProgress].action!!(35f)
        assertTrue(settleUntil { TvHosts.lg.received.contains("volume 35") })
        assertEquals(35, TvHosts.lg.volume)
    }
}
