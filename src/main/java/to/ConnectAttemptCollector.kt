package to

import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOn

suspend fun TelevisionDevicesViewModel.ConnectAttemptCollector() {
    // A refused key sets the count to 0 and the TV's new request sets it back, both on the SDK's thread in a moment: the
    // count is taken there as it changes, so the screen sees both and the prompt opens again (a state flow read on the
    // main thread, busy showing the error, could miss the 0 and then see no change).
    connectSDKUseCase.repository.observeSelectedIndex().buffer(Channel.UNLIMITED).flowOn(Dispatchers.Unconfined).collectLatest { attemptCount ->
        if (attemptCount > 0) {
            updateState(state.value.copy(isPairRequire = true))
        } else {
            updateState(state.value.copy(isPairRequire = false))
        }
        updateState(state.value.copy(verifyCodeLength = attemptCount))
    }
}
