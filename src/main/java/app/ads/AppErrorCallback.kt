/*
 * Reports a Throwable by copying the view model's current app state with an Error status holding
 * the localized message, or empty text if there is none.
 */
package app.ads

import app.base.ConnectionStatus
import controller.sony.playstation.remote.app.AppViewModel

class AppErrorCallback(
    private val viewModel: AppViewModel
) : (Throwable) -> Unit {
    override fun invoke(exp: Throwable) {
        viewModel.updateAppState(
            viewModel.appState.value.copy(
                status = ConnectionStatus.Error(exp.localizedMessage ?: "")
            )
        )
    }
}
