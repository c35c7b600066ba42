/*
 * Turns the result of a close-media command into an Observable. Either outcome clears the
 * repository's launch session. Success emits true and then completes, and a non-null error is
 * passed on to the emitter.
 */
package co.garrebex.fluttv.service.roku

import com.connectsdk.service.capability.listeners.ResponseListener
import com.connectsdk.service.command.ServiceCommandError

import io.reactivex.rxjava3.core.ObservableEmitter

class CloseMediaEmitterListener(
    private val repository: RokuRepository,
    private val emitter: ObservableEmitter<Boolean>
) : ResponseListener<Any> {
    override fun onSuccess(p0: Any?) {
        repository.launchSession = null
        emitter.onNext(true)
        emitter.onComplete()
    }

    override fun onError(p0: ServiceCommandError?) {
        repository.launchSession = null
        p0?.let { emitter.onError(it) }
    }

}
