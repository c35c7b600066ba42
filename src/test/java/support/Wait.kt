package support

import android.app.Activity
import android.os.Looper
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowPausedLooper

/**
 * Settles the screen in steps until [done] holds or [millis] of app time have passed; true when it held.
 * Work on other threads (sockets, HTTP) takes real time that a fixed settle may not cover: each step waits a little of it too,
 * the main thread taking what they post as soon as it is posted, as a device's does (else quick successive values of a flow merge into one).
 */
fun settleUntil(millis: Long = 10000, done: () -> Boolean): Boolean {
    var left = millis
    while (!done()) {
        if (left <= 0) return false
        Screen.settle(500)
        runMainFor(250)
        left -= 500
    }
    return true
}

/**
 * Settles until an element shows exactly [text] (at most 20 s of app time); when it doesn't, prints what the screen shows.
 * Once shown, the frame that drew it runs its effects (a click handler's collector starts there), as before any user's tap.
 */
fun waitFor(activity: Activity, text: String): Boolean =
    settleUntil(20000) { Screen.texts(activity).any { it == text } }
        .also { if (it) Screen.settle(100) else println("== no \"$text\" on screen: " + Screen.texts(activity).joinToString(" | ")) }

/** Waits for [text] as [waitFor] does, then clicks it. */
fun clickWhenShown(activity: Activity, text: String): Boolean = waitFor(activity, text) && Screen.click(activity, text)

/** For [millis] of real time the main thread runs what other threads post, at once, as a device's looper does. */
fun runMainFor(millis: Long) {
    val looper = Shadow.extract<ShadowPausedLooper>(Looper.getMainLooper())
    val until = System.nanoTime() + millis * 1_000_000
    while (System.nanoTime() < until) { looper.poll(1); looper.idle() }
}
