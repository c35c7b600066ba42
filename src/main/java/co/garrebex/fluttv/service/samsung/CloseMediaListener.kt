/*
 * Bridges a two-step media shutdown into an Rx emitter. When the first command succeeds, the
 * repository's launch session is closed, and the emitter completes only after that close also
 * succeeds. Errors from either step go to the emitter unless it is already disposed.
 */
package co.garrebex.fluttv.service.samsung

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError
import io.reactivex.rxjava3.core.ObservableEmitter

class CloseMediaListener(
    private val emitter: ObservableEmitter<Boolean>,
    private val repository: SamsungRepository
) : ResponseListener<Any> {
    override fun onError(e: ServiceCommandError?) {
        if (!emitter.isDisposed) {
            e?.let { emitter.onError(it) }
        }
    }

    override fun onSuccess(response: Any?) {
        repository.launchSession?.close(object: ResponseListener<Any> {
            override fun onError(e: ServiceCommandError?) {
                if (!emitter.isDisposed) {
                    e?.let { emitter.onError(it) }
                }
            }

            override fun onSuccess(response: Any?) {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }

        })
    }

}
