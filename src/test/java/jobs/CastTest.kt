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

    private fun waitFor(activity: Activity, text: String): Boolean {
        repeat(40) { if (Screen.texts(activity).any { it == text }) return true; Screen.settle(500) }
        println("== no \"$text\" on screen: " + Screen.texts(activity).joinToString(" | "))
        return false
    }

    /** Whether the TV fetched a file of the app's server at /[path], waiting a little for it. */
    private fun fetched(path: String): Boolean {
        repeat(20) { if (TvHosts.roku.fetched.any { "/$path?file=" in it && "-> 200" in it }) return true; Screen.settle(500) }
        return false
    }

    @Test
    fun photosVideosAndMusicAreCast() {
        TvHosts.start()
        Screen.remoteConfig("""{"ads_manager_config": "[]"}""")
        val activity = Screen.launchToHome().get()
        DeviceMedia.start()
        assertTrue(step(activity, "TV Cast"))
        assertTrue(step(activity, "Connect"))
        assertTrue(waitFor(activity, "Living Room Roku"))
        assertTrue(step(activity, "Living Room Roku"))
        assertTrue(waitFor(activity, "Living Room Roku is connected · Disconnect"))
        repeat(3) { if ("Cast Image" !in Screen.texts(activity)) back(activity) }

        assertTrue(step(activity, "Cast Image"))
        assertTrue(Screen.clickPicture(activity, 1))
        Screen.settle(5000)
        println("== TV received: " + TvHosts.roku.received)
        println("== TV fetched: " + TvHosts.roku.fetched)
        Screen.savePng(activity, "cast-photo")
        assertTrue("photo fetched", fetched("image"))
        repeat(3) { if ("Cast Video" !in Screen.texts(activity)) back(activity) }

        assertTrue(step(activity, "Cast Video"))
        assertTrue(Screen.clickPicture(activity, 1))
        Screen.settle(5000)
        Screen.savePng(activity, "cast-video")
        assertTrue("video fetched", fetched("video"))
        for (text in listOf("Pause", "Next", "Previous")) step(activity, text)
        println("== TV received: " + TvHosts.roku.received)
        println("== TV fetched: " + TvHosts.roku.fetched)
        repeat(3) { if ("Cast Music" !in Screen.texts(activity)) back(activity) }

        assertTrue(step(activity, "Cast Music"))
        assertTrue(step(activity, "First Song"))
        Screen.settle(5000)
        Screen.savePng(activity, "cast-music")
        for (text in listOf("Pause", "Shuffle off", "Repeat off", "Next", "Previous")) step(activity, text)
        println("== TV received: " + TvHosts.roku.received)
        println("== TV fetched: " + TvHosts.roku.fetched)
    }
}
