/*
 * Launches a Roku app through the shared Roku client and reports the outcome as Booleans on the
 * given collector. The response message picks the branch: "OK" or "No Content" emit true after a
 * short pause, "Not Found" emits false and then follows the installed-state flow, and any other
 * message passes the installed state to emitInstalledChannel. Errors other than cancellation are
 * logged and end in a single false.
 */
package co.garrebex.fluttv.service.roku

import android.util.Log
import co.garrebex.fluttv.service.roku.network.ApiRokuService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import logging.Logger2

internal suspend fun RokuSocket.emitLaunchResult(appId: String, flow: FlowCollector<Boolean>) {
    try {
        runCatching {
            ApiRokuService.instance.getRokuClient().launchApp(appId)
        }
            .onSuccess {
                Logger2.instance.tag(RokuSocket.TAG)
                Logger2.instance.debug("LaunchApp %s", it)
                when (it.message()) {
                    "OK", "No Content" -> {
                        delay(500L)
                        flow.emit(true)
                    }
                    "Not Found" -> {
                        flow.emit(false)
                        isInstalledApp(appId)
                            .collectLatest { isActive ->
                                flow.LaunchChannel(appId, isActive)
                            }
                    }
                    else ->
                        isInstalledApp(appId)
                            .collectLatest { isInstalled ->
                                flow.emitInstalledChannel(appId, isInstalled)
                            }
                }
            }
            .onFailure {
                // Failures are logged and passed on to the handler below.
                it?.also {
                    Logger2.instance.tag(RokuSocket.TAG)
                    Logger2.instance.debug("LaunchApp Error $it")
                }
                // Rethrowing moves the failure out of runCatching into the catch block below, the
                // one place that emits false for errors.
                throw it
            }
    } catch (ele: Exception) {
        // Cancellation must propagate so the coroutine stops instead of emitting false.
        if (ele is CancellationException) throw ele
        Logger2.instance.tag("_isLaunchedChannel")
        Logger2.instance.error(Log.getStackTraceString(ele))
        flow.emit(false)
    }
}
