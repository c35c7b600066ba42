package jobs

import android.app.Activity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.DeviceMedia
import support.Screen
import support.TvHosts
import support.settleUntil
import support.waitFor

/** Clicks [text], printing what the screen shows after. */
internal fun step(activity: Activity, text: String): Boolean =
    Screen.click(activity, text).also { println("== click $text: $it -> " + Screen.texts(activity).joinToString(" | ").replace("\n", " ")) }

/** Whether the TV has fetched [count] files from the app's server whose URL holds [part], waiting a little for it. */
internal fun fetched(part: String, count: Int): Boolean {
    // Once fetched, the app still takes the TV's answer in real time before its next control is taken.
    repeat(20) { if (TvHosts.roku.fetched.count { part in it && "-> 200" in it } >= count) { Thread.sleep(1000); Screen.settle(); return true }; Screen.settle(500) }
    println("== TV fetched: " + TvHosts.roku.fetched)
    return false
}

/** Starts the app with the stand-in TVs and the device's media, connects [tv] from TV Cast and opens the hub's [card]. */
internal fun castHub(card: String, tv: String = "Living Room Roku"): Activity {
    TvHosts.start()
    Screen.remoteConfig("""{"ads_manager_config": "[]"}""")
    val activity = Screen.launchToHome().get()
    DeviceMedia.start()
    assertTrue(step(activity, "TV Cast"))
    assertTrue(step(activity, "Connect"))
    assertTrue(waitFor(activity, tv))
    assertTrue(step(activity, tv))
    assertTrue(waitFor(activity, "$tv is connected · Disconnect"))
    repeat(3) { if (card !in Screen.texts(activity)) { activity.onBackPressedDispatcher.onBackPressed(); Screen.settle() } }
    assertTrue(step(activity, card))
    return activity
}

/** Presses the player's play or pause, whichever it shows; true when the TV received a Play key. */
internal fun playPauseReachesTv(activity: Activity): Boolean {
    val before = TvHosts.roku.received.size
    // The video controls name play and pause; the music controls' button is "ic_play_audio" in both states.
    step(activity, listOf("Pause", "Play", "ic_play_audio").first { it in Screen.texts(activity) })
    return settleUntil { TvHosts.roku.received.drop(before).any { "Play" in it } }
}

/** Job 20: a photo of the phone is cast to the TV, which fetches it from the app's server. */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    @Test
    fun photoIsCast() {
        val activity = castHub("Cast Image")
        assertTrue(Screen.clickPicture(activity, 1))
        assertTrue("photo fetched", fetched("image?file=", 1))
        Screen.savePng(activity, "cast-photo")
    }
}
