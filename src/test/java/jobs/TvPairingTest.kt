package jobs

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.TvHosts
import support.waitFor

/** Starts the app with the stand-in TVs and opens TV Cast -> Connect, where [listed] shows. */
internal fun openDevices(listed: String = "Bedroom BRAVIA"): Activity {
    TvHosts.start()
    Screen.remoteConfig("""{"ads_manager_config": "[]"}""")
    val activity = Screen.launchToHome().get()
    assertTrue(Screen.click(activity, "TV Cast"))
    assertTrue(Screen.click(activity, "Connect"))
    assertTrue(waitFor(activity, listed))
    return activity
}

/** Waits for the key prompt, types [key] and submits it. */
internal fun enterKey(activity: Activity, key: String) {
    assertTrue(waitFor(activity, "Enter Pre-Shared Key"))
    assertTrue(Screen.type(activity, "Enter Pre-Shared Key", key))
    assertTrue(Screen.click(activity, "ic_check"))
}

/** Job 19: a TV that asks for a key (the Sony stand-in): a wrong key shows the code's error, the right one connects. */
@RunWith(RobolectricTestRunner::class)
class TvPairingTest {
    @Test
    fun wrongKeyShowsTheErrorAndTheRightOneConnects() {
        val activity = openDevices()
        assertTrue(Screen.click(activity, "Bedroom BRAVIA"))
        assertTrue(waitFor(activity, "Enter Pre-Shared Key"))
        assertFalse(Screen.texts(activity).contains("Enter PIN"))
        enterKey(activity, "9999")
        assertTrue(waitFor(activity, "Enter the wrong code."))
        assertTrue(TvHosts.sony.received.any { it.contains("key=9999") })
        assertTrue(TvHosts.sony.received.contains("refused: wrong pre-shared key"))

        enterKey(activity, TvHosts.SONY_KEY)
        assertTrue(waitFor(activity, "Bedroom BRAVIA is connected · Disconnect"))
    }
}
