/*
 * Discovery start callback that ignores the Boolean it receives and logs a fixed message at error
 * level under the view model's tag.
 */
package devices.ui

import timber.log.Timber
import controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class DiscoveryStartedConsumer(
    private val viewModel: DevicesViewModel
) : Consumer<Boolean> {
    override fun accept(it: Boolean) {
        Timber.tag(viewModel.tag).e("discoveryManager is started!!!")
    }
}
