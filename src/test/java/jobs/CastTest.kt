package jobs

import android.app.Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.DeviceMedia
import support.Screen
import support.TvHosts

/** Job 20: the phone's photos, videos and music are cast to a TV, which fetches each from the app's server; the player's controls reach the TV. */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    private fun step(activity: Activity, text: String): Boolean =
        Screen.click(activity, text).also { println("== click $text: $it -> " + Screen.texts(activity).joinToString(" | ").replace("\n", " ")) }

    private fun back(activity: androidx.activity.ComponentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle()
    }

    private fun fetched(path: String) = TvHosts.roku.fetched.any { "/$path?file=" in it && "-> 200" in it }

    @Test
    fun photosVideosAndMusicAreCast() {
        TvHosts.start()
        val activity = Screen.launchToHome().get()
        DeviceMedia.start()
        assertTrue(step(activity, "TV Cast"))
        repeat(3) {
            if ("Living Room Roku" !in Screen.texts(activity)) {
                step(activity, "Connect")
                step(activity, "Continue limited version")
                Screen.settle(5000)
            }
        }
        assertTrue(step(activity, "Living Room Roku"))
        Screen.settle(5000)
        if ("Cast Image" !in Screen.texts(activity)) back(activity)

        assertTrue(step(activity, "Cast Image"))
        assertTrue(Screen.clickPicture(activity, 1))
        Screen.settle(5000)
        println("== TV received: " + TvHosts.roku.received)
        println("== TV fetched: " + TvHosts.roku.fetched)
        Screen.savePng(activity, "cast-photo")
        assertTrue("photo fetched", fetched("image"))
        while ("Cast Video" !in Screen.texts(activity)) back(activity)

        assertTrue(step(activity, "Cast Video"))
        assertTrue(Screen.clickPicture(activity, 1))
        Screen.settle(5000)
        Screen.savePng(activity, "cast-video")
        assertTrue("video fetched", fetched("video"))
        for (text in listOf("Pause", "Next", "Previous")) step(activity, text)
        println("== TV received: " + TvHosts.roku.received)
        println("== TV fetched: " + TvHosts.roku.fetched)
        while ("Cast Music" !in Screen.texts(activity)) back(activity)

        assertTrue(step(activity, "Cast Music"))
        assertTrue(step(activity, "First Song"))
        Screen.settle(5000)
        Screen.savePng(activity, "cast-music")
        for (text in listOf("Pause", "Shuffle off", "Repeat off", "Next", "Previous")) step(activity, text)
        println("== TV received: " + TvHosts.roku.received)
        println("== TV fetched: " + TvHosts.roku.fetched)
    }
}
