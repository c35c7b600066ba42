/*
 * RxJava error callback for discovery that logs the throwable at error level under the view
 * model's tag and does nothing else.
 */
package devices.ui

import timber.log.Timber
import controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class DiscoveryErrorConsumer(
    private val viewModel: DevicesViewModel
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.tag(viewModel.tag).e(t)
    }
}
