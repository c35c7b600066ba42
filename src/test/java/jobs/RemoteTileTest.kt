/*
 * A Robolectric test for the TV Remote tile with a registered console set as the connected device.
 * It waits for the console session, taps the first picture below the Disconnect row and expects a
 * state line with buttons pressed. It then disconnects, expects "end" as the console's last
 * message, and checks that a later tap sends nothing.
 */
package jobs

import app.devices.ConnectedDeviceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.ConsoleHosts
import support.Pointer
import support.Screen
import support.settleUntil
import support.waitFor

/** Job 13: the TV Remote tile's keys reach the registered console's session; Disconnect ends it and later keys go nowhere. */
@RunWith(RobolectricTestRunner::class)
class RemoteTileTest {
    @Test
    fun keysReachTheConsoleUntilDisconnect() {
        ConsoleHosts.start()
        val console = ConsoleHosts.console
        val activity = Screen.launchToHome().get()
        val device = ConsoleHosts.registeredConsole()
        ConnectedDeviceStore.setDevice(device)
        assertTrue(Screen.click(activity, "TV Remote"))
        assertTrue(settleUntil { console.sessionOpen })
        assertTrue(waitFor(activity, "PS5-Living-Room is Connected"))

        // The first key under the connection row: L1.
        val row = Pointer.textBounds(activity, "Disconnect").first()
        // A lambda, so each tap looks up the key in the current layout, including after the
        // disconnect.
        val l1 = { Pointer.pictures(activity).first { it.top > row.bottom } }
        var mark = console.received.size
        Pointer.tap(activity, l1())
        assertTrue(console.received.toString(), settleUntil {
            // The field after "state" is the buttons value; anything other than "0" means a button
            // was down.
            console.received.drop(mark).any { it.startsWith("state ") && it.split(' ')[1] != "0" }
        })

        assertTrue(Screen.click(activity, "Disconnect"))
        assertTrue(settleUntil { !console.sessionOpen })
        assertEquals("end", console.received.last())
        assertTrue(waitFor(activity, "Connect"))
        mark = console.received.size
        Pointer.tap(activity, l1())
        // settleUntil is expected to return false, meaning nothing reached the console within 3000
        // ms.
        assertFalse(settleUntil(3000) { console.received.size > mark })
    }
}
