/*
 * Callback that fails the play stream with PlayMediaException, doing nothing when the emitter is
 * null or already disposed.
 */
package co.garrebex.fluttv.service.samsung

import co.garrebex.fluttv.error.PlayMediaException
import io.reactivex.rxjava3.core.ObservableEmitter

class PlayMediaFailure(
    private val emitter: ObservableEmitter<Boolean>?
) : () -> Unit {
    override fun invoke() {
        if (emitter != null && !emitter.isDisposed) {
            emitter.onError(PlayMediaException())
        }
    }

}
