package controller.sony.playstation.remote.features.controller.presentation

import kotlinx.coroutines.delay

class StreamResumeCoroutine(private val viewModel: ControllerViewModel) {
    // Restarts the current stream session after a short delay unless paused.
    internal suspend fun resumeStream() {
        delay(1000)
        // This is checked after the delay, so pausing within that second skips the restart.
        if (!viewModel.paused) {
            val session = viewModel.session
            if (session != null) {
                session.shutdown()
                session.resume()
            }
        }
    }
}
