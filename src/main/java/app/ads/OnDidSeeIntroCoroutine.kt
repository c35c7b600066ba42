/*
 * Records that the intro was shown: it saves this in preferences, then copies the current UI state
 * with didSeeIntro set to true.
 */
package app.ads

import controller.sony.playstation.remote.app.AppViewModel

class OnDidSeeIntroCoroutine(
    private val viewModel: AppViewModel
) {
    suspend fun invokeSuspend() {
        viewModel.sharedPreferenceService.setIntroShown()
        viewModel.updateState(viewModel.uiState.value.copy(
            didSeeIntro = true
        ))
    }
}
