/*
 * Runs when the ad kit finishes initializing. It logs the event and starts InitAdsCoroutine on an
 * IO coroutine. The Boolean result is never read, so the follow-up runs either way.
 */
package app.ads

import app.base.BaseViewModel
import controller.sony.playstation.remote.app.AppViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

class InitAdKitDoneCallback(
    private val viewModel: AppViewModel,
    private val onReady: () -> Unit
) : (Boolean) -> Unit {
    override fun invoke(bool: Boolean) {
        Logger.tag(viewModel.logTag)
        Logger.info("init MLAdKit -> Done")

        BaseViewModel.ioScope().launch(Dispatchers.IO) {
            InitAdsCoroutine(viewModel, onReady).invokeSuspend(this)
        }
    }
}
