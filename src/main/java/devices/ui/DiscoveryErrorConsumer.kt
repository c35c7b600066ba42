package devices.ui

import bz.a_2
import controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel
import vr.c_2

internal class DiscoveryErrorConsumer(
    private val viewModel: DevicesViewModel
) : c_2<Throwable> {
    /**
     * Logs the discovery error under the view model's tag. State is not changed.
     */
    override fun accept(t: Throwable) {
        val tree = a_2.a
        tree.g(viewModel.tag)
        tree.c(t)
    }
}
