package jobs

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.ConsoleHosts
import support.Screen
import support.waitFor
import support.settleUntil

/** Job 6: web sign-in at the stand-in service: its redirect code -> token -> user id opens the register screen. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    companion object {
        /** Launches to the device list and picks the stand-in PS5: the sheet asks how to connect. */
        fun openSignIn(): android.app.Activity {
            ConsoleHosts.start()
            val activity = Screen.launchToHome().get()
            Screen.click(activity, "Gamepad")
            Screen.click(activity, "Remote Play")
            Screen.click(activity, "OK")
            settleUntil { Screen.texts(activity).contains("PS5-Living-Room") }
            assertTrue(Screen.click(activity, "PS5-Living-Room"))
            return activity
        }
    }

    @Test
    fun signInOpensTheRegisterScreen() {
        val activity = openSignIn()
        assertTrue(Screen.click(activity, "Username"))
        // Signed in: the online id is known, only the console and the PIN are asked for.
        assertTrue(listOf("Connect", "Console", "PIN", "Register").all { waitFor(activity, it) })
        assertFalse(Screen.texts(activity).contains("Online ID"))
    }
}
