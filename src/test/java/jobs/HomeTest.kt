package jobs

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.clickWhenShown
import support.settleUntil
import support.waitFor

/** Job 3: home's cards and tabs; a card passes the ad gate to its screen; back stays on home by default. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun cardsOpenTheirScreensAndBackStaysHome() {
        val activity = Screen.launchToHome().get()
        assertTrue(settleUntil { Screen.texts(activity).containsAll(listOf("Gamepad", "Game Store", "TV Remote", "TV Cast", "Home", "Settings")) })

        assertTrue(Screen.click(activity, "Gamepad"))
        assertTrue(settleUntil { Screen.texts(activity).containsAll(listOf("Remote Play", "Controller", "Mapping", "Layout")) })

        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(500)
        assertTrue(clickWhenShown(activity, "TV Cast"))
        assertTrue(settleUntil { Screen.texts(activity).containsAll(listOf("Cast Image", "Cast Video", "Cast Music")) })

        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(500)
        // The store is a premium feature in the default remote config: the gate offers the paywall.
        assertTrue(clickWhenShown(activity, "Game Store"))
        assertTrue(clickWhenShown(activity, "Continue limited version"))
        assertTrue(waitFor(activity, "Game Store"))
        // Remote config leaves is_enable_back_app off: back on home keeps the user there.
        activity.onBackPressedDispatcher.onBackPressed()
        Screen.settle(500)
        assertTrue(waitFor(activity, "Game Store"))
    }
}
