package jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts

/** Job 20, videos: a video is cast and fetched by the TV; play/pause, next and previous reach the TV. */
@RunWith(RobolectricTestRunner::class)
class CastVideoTest {
    @Test
    fun videoIsCastAndControlled() {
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
    }
}
