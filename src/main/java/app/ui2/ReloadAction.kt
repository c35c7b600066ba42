package app.ui2

import controller.sony.playstation.remote.app.AppEvent
import controller.sony.playstation.remote.app.AppViewModel

// Asks the model to retry after an error.
class ReloadAction (private val viewModel: AppViewModel): () -> Unit {
    /**
     * Each call sends Retry, and the model decides how to reload.
     */
    override fun invoke() {
        viewModel.onEvent(AppEvent.Retry)
    }
}
