package devices.ui

import bz.a_2
import controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel
import vr.c_2

internal class DiscoveryStartedConsumer(
    private val viewModel: DevicesViewModel
) : c_2<Boolean> {
    /**
     * Only logs under the view model's tag. The Boolean value is ignored.
     */
    override fun accept(it: Boolean) {
        val tree = a_2.a
        tree.g(viewModel.tag)
        tree.e("discoveryManager is started!!!")
    }
}
