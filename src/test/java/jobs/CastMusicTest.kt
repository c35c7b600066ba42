package jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts
import support.waitFor

/** Job 20, music: a song is cast and fetched by the TV; play/pause, next, previous, repeat and shuffle decide what the TV is told to play. */
@RunWith(RobolectricTestRunner::class)
class CastMusicTest {
    @Test
    fun songIsCastAndControlled() {
        val activity = castHub("Cast Music")
        assertTrue(waitFor(activity, "First Song"))
        assertTrue(step(activity, "First Song"))
        assertTrue("song fetched", fetched(".mp3", 1))
        Screen.savePng(activity, "cast-music")
        assertTrue("play/pause reached the TV", playPauseReachesTv(activity))
        assertTrue(step(activity, "ic_next"))
        assertTrue("next song fetched", fetched(".mp3", 2))
        assertTrue(step(activity, "ic_previous"))
        assertTrue("previous song fetched", fetched(".mp3", 3))
        // Repeat all: next from the last song starts the list again.
        assertTrue(step(activity, "ic_rotate"))
        assertTrue(step(activity, "ic_next"))
        assertTrue(step(activity, "ic_next"))
        assertTrue("repeat wrapped to the first song", fetched(".mp3", 5))
        assertTrue(TvHosts.roku.fetched.filter { ".mp3" in it }.let { it[4].substringBefore(" ->") == it[2].substringBefore(" ->") })
        // Shuffle: next picks any song, and the TV is told to play it.
        assertTrue(step(activity, "ic_shuffle"))
        assertTrue(step(activity, "ic_next"))
        assertTrue("shuffled song fetched", fetched(".mp3", 6))
        println("== TV received: " + TvHosts.roku.received)
        println("== TV fetched: " + TvHosts.roku.fetched)
    }
}
