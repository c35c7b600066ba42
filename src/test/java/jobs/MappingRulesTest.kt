/*
 * Builds a fresh ControllerViewModel for each press, feeds it one pressed input, and reads the
 * button bits from its controller state. Readings taken with no profile serve as references for
 * the later ones.
 */
package jobs

import org.robolectric.RuntimeEnvironment
import app.discovery.ControllerRemoteEvent
import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.Mapping
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import controller.sony.playstation.remote.features.mapping.models.MappingType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Rules of job 10: the controller applies the stored active mapping to each press. */
@RunWith(RobolectricTestRunner::class)
class MappingRulesTest {
    /** The controller sends a press under the active profile's target key; unmapped keys and no profile pass through. */
    @Test
    fun theActiveMappingIsAppliedToPresses() {
        MLDatabase.init(RuntimeEnvironment.getApplication())
        fun pressed(press: MappingType): UInt {
            val viewModel = ControllerViewModel(RuntimeEnvironment.getApplication())
            viewModel.onAction(ControllerAction.InputReceived(ControllerRemoteEvent(press.controllerType, pressed = true)))
            // blockingFirst waits for the first emitted state; the !! fails the test if no proxy
            // is present.
            return viewModel.actionRelay.controllerStateProxy.value!!.blockingFirst().buttons
        }
        val circle = pressed(MappingType.Circle)
        val cross = pressed(MappingType.Cross)
        val triangle = pressed(MappingType.Triangle)
        assertTrue(circle != cross)

        // With Cross mapped to Circle and active, a Cross press must yield Circle's bits, while
        // the unmapped Triangle keeps its own.
        MLDatabase.addMapping(Mapping(0, "Swap", hashMapOf("Cross" to "Circle"), true))
        assertEquals(circle, pressed(MappingType.Cross))
        assertEquals(triangle, pressed(MappingType.Triangle))

        // With no active profile, Cross again yields its own bits.
        MLDatabase.deactivateMappings()
        assertEquals(cross, pressed(MappingType.Cross))
    }
}
