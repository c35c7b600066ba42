package to

import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.coroutines.flow.collectLatest

suspend fun TelevisionDevicesViewModel.ConnectAttemptCollector() {
    connectSDKUseCase.repository.observeSelectedIndex().collectLatest { attemptCount ->
        if (attemptCount > 0) {
            updateState(state.value.copy(isPairRequire = true))
        } else {
            updateState(state.value.copy(isPairRequire = false))
        }
        updateState(state.value.copy(verifyCodeLength = attemptCount))
    }
}
