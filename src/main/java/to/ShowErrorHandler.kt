/*
 * Error callback that opens the error dialog with the given message, ignoring empty or
 * whitespace-only messages so state stays unchanged.
 */
package to

import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel

class ShowErrorHandler(private val viewModel: TelevisionDevicesViewModel) : (String) -> Unit {
    override fun invoke(error: String) {
        if (!error.isBlank()) {
            viewModel.updateState(
                viewModel.state.value.copy(
                    isErrorDialog =
                        true, errorMess = error
                )
            )
        }
    }
}
