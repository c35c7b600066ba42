/*
 * Callback that emits true on the play stream without completing it, skipped for a null or
 * disposed emitter.
 */
package co.garrebex.fluttv.service.samsung

import io.reactivex.rxjava3.core.ObservableEmitter

class PlayMediaSuccess(
    private val emitter: ObservableEmitter<Boolean>?
) : () -> Unit {
    override fun invoke() {
        if (emitter != null && !emitter.isDisposed) {
            emitter.onNext(true)
        }
    }

}
