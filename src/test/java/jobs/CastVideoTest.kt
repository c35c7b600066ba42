package jobs

import androidx.activity.ComponentActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.DeviceMedia
import support.Screen
import support.TvHosts
import support.settleUntil

/** Job 20, videos: a video is cast and fetched by the TV; play/pause, next and previous reach the TV. */
@RunWith(RobolectricTestRunner::class)
class CastVideoTest {
    @Test
    fun videoIsCastAndControlled() {
        // A third video, alone in a second album.
        DeviceMedia.add("video", "party.mp4", "video/mp4", ByteArray(2000) { 7 }, album = "Clips", durationMs = 45000)
        val activity = castHub("Cast Video")
        // The list draws before its header: picture 0 is the first video.
        assertTrue(Screen.clickPicture(activity, 0))
        assertTrue("video fetched", fetched(".mp4", 1))
        Screen.savePng(activity, "cast-video")
        assertTrue("play/pause reached the TV", playPauseReachesTv(activity))
        assertTrue(step(activity, "Next"))
        assertTrue("next video fetched", fetched(".mp4", 2))
        assertTrue(step(activity, "Previous"))
        assertTrue("previous video fetched", fetched(".mp4", 3))

        // The last video of the full list plays, then the one-video album is picked: next and previous
        // stay inside it, the app lives on and its player still shows.
        assertTrue(step(activity, "Next"))
        assertTrue(fetched(".mp4", 4))
        assertTrue(step(activity, "Next"))
        assertTrue("last video fetched", fetched(".mp4", 5))
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        Screen.settle()
        assertTrue(step(activity, "All Video"))
        assertTrue(step(activity, "Clips (1)"))
        assertTrue(step(activity, "ic_next"))
        assertTrue(step(activity, "ic_previous"))
        assertTrue(Screen.texts(activity).containsAll(listOf("ic_previous", "ic_play", "ic_next")))
        // The bar's play/pause still reaches the TV (an index past the album's end ended the app's action loop).
        val before = TvHosts.roku.received.size
        assertTrue(step(activity, "ic_play"))
        assertTrue("play/pause reached the TV", settleUntil { TvHosts.roku.received.drop(before).any { "Play" in it } })
    }
}
