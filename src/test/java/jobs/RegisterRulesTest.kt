/*
 * Robolectric tests that push the register view model through the user-name lookup, the PIN check
 * and the console's reply, then check the saved device and that analytics bundles drop null
 * parameters. submit() rebuilds the shared starting state, collects error events on an IO
 * coroutine, sets the name and PIN, sends SubmitOnlineId and polls until the view model settles.
 * The global ConnectedDeviceStore and the prefs store are shared by every submit call and by the
 * assertions that follow them.
 */
package jobs

import analytics2.AnalyticRequest
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.devices.ConnectedDeviceStore
import app.prefs.SharedPrefsStore
import app.remote.model.ConsoleModel
import controller.sony.playstation.remote.features.devices.model.Device
import controller.sony.playstation.remote.features.register.presentation.RegisterAction
import controller.sony.playstation.remote.features.register.presentation.RegisterEvent
import controller.sony.playstation.remote.features.register.presentation.RegisterViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.ConsoleHosts
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The rules registering rests on: the online-id lookup, the PIN check, the console's answer, the saved console; analytics parameters. */
@RunWith(RobolectricTestRunner::class)
class RegisterRulesTest {
    /**
     * Built on the Robolectric application and handed to each view model, so what a successful
     * registration saves can be read back here.
     */
    private val prefs = SharedPrefsStore(RuntimeEnvironment.getApplication())

    /** Submits [userName] and [pin] for the stand-in PS5 found on the LAN: the connection state reached and the errors shown. */
    private fun submit(userName: String, pin: String): Pair<Int, List<String>> {
        // Each call resets the global device to the same PS5 at the loopback address, so every
        // submission starts from one console.
        ConnectedDeviceStore.setDevice(Device("70C94E0A1B2C", "PS5-Living-Room", ConsoleModel.PS5, "127.0.0.1"))
        val viewModel = RegisterViewModel().apply { sharedPreferenceService = prefs }
        // Copy-on-write because the collector appends on an IO thread while the test thread reads
        // the list.
        val errors = CopyOnWriteArrayList<String>()
        // Launched before the action is applied, so errors emitted during the submit can be
        // caught.
        CoroutineScope(Dispatchers.IO).launch { viewModel.eventFlow.collect { if (it is RegisterEvent.ErrorEvent) errors += it.error } }
        viewModel.updateState(viewModel.state.value.copy(userName = userName, pinCode = pin))
        viewModel.applyAction(RegisterAction.SubmitOnlineId(null))
        // At most 200 rounds of a 50 ms looper idle plus a 50 ms sleep, about 20 s; the idle runs
        // main-thread work and the sleep lets IO work progress.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // State 2 ends the wait at once; state 3 ends it only once an error has been
            // collected, because the state can change before the error event arrives.
            if (viewModel.state.value.connectionState in 2..3 && (viewModel.state.value.connectionState == 2 || errors.isNotEmpty())) return viewModel.state.value.connectionState to errors
            Thread.sleep(50)
        }
        // On time-out the last state and any errors are returned, so the failed assertion shows
        // them.
        return viewModel.state.value.connectionState to errors
    }

    @Test
    fun lookupPinAndConsoleDecide() {
        ConsoleHosts.start()
        assertEquals(3 to listOf("Your user name is invalid, please try again!"), submit("Nobody", "12345678"))
        assertEquals(3 to listOf("Your pin is invalid, please try again!"), submit("PlayerOne", "12a45678"))
        // One more than the console's PIN, wrapped to stay eight digits: 99999999 becomes
        // 00000000.
        assertEquals(3 to listOf("Register search failed! Please try again!"), submit("PlayerOne", "%08d".format((ConsoleHosts.console.pin + 1) % 100_000_000)))
        assertFalse(ConnectedDeviceStore.getDevice()!!.isConnected)

        // The console's own PIN, zero-padded to eight digits.
        assertEquals(2, submit("PlayerOne", "%08d".format(ConsoleHosts.console.pin)).first)
        // The state shows registered first; the keys are then stored and saved.
        repeat(50) { if (prefs.getConnectedDevice() == null) Thread.sleep(100) }
        val saved = ConnectedDeviceStore.getDevice()!!
        assertTrue(saved.isConnected)
        assertEquals(saved, prefs.getConnectedDevice())
        // Another console at the same address is not the registered one without its keys.
        assertFalse(saved.copy(rpKey = null).isConnected)
    }

    @Test
    fun analyticsParametersSkipNullValues() {
        // The null gaid value must be left out of the bundle rather than stored as null.
        val bundle = AnalyticRequest("event_login_failed", hashMapOf("gaid" to null, "screen" to "login")).toBundle()
        assertEquals("login", bundle.getCharSequence("screen"))
        assertFalse(bundle.containsKey("gaid"))
    }
}
