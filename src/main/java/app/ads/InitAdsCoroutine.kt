/*
 * Finishes ad setup after the ad kit starts. If the view model's ad state is not yet initialized,
 * it registers and preloads app-open and other ads on the main thread, then queues onReady on
 * main.
 */
package app.ads

import co.garrebex.mladkit.MLAdKit
import controller.sony.playstation.remote.app.AppViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

class InitAdsCoroutine(
    private val viewModel: AppViewModel,
    private val onReady: () -> Unit
) {
    suspend fun invokeSuspend(scope: CoroutineScope) {
        if (!viewModel.adsState.isInitialized()) {
            // This switches from the caller's IO dispatcher to Main for the kit's calls, and waits
            // until they finish.
            withContext(Dispatchers.Main) {
                MLAdKit.registerBackgroundAppOpenAd()
                MLAdKit.preloadFirstAppOpenAd()
                MLAdKit.preloadAds()
            }
        }
        // The launch goes into the caller's scope, so invokeSuspend returns without waiting for
        // onReady.
        scope.launch(Dispatchers.Main) {
            Logger.tag(viewModel.logTag)
            Logger.info("init MLAdKit -> onReady")
            onReady()
        }
    }
}
