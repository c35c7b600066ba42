/*
 * RxJava error callback for scanning that writes the throwable to the log at error level under the
 * view model's tag.
 */
package devices.ui

import timber.log.Timber
import controller.sony.playstation.remote.features.devices.presentation.DevicesViewModel
import io.reactivex.rxjava3.functions.Consumer

internal class ScanErrorConsumer(
    private val viewModel: DevicesViewModel
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Timber.tag(viewModel.tag).e(t)
    }
}
