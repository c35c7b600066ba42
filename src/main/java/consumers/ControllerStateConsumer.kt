package consumers

import com.garrebex.pscontroller.chiaki.ControllerState
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import io.reactivex.rxjava3.functions.Consumer

/** Hands each combined pad state (on-screen controls and touchpad) to the session input. */
class ControllerStateConsumer(private val viewModel: ControllerViewModel) : Consumer<ControllerState> {
    override fun accept(state: ControllerState) {
        viewModel.input.touchControllerState = state
    }
}
