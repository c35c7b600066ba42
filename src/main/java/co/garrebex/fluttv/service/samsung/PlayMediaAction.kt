/*
 * Captures every argument of a play request, so the call to the repository's performPlayMedia can
 * be deferred and run later through a plain function invocation.
 */
package co.garrebex.fluttv.service.samsung

import io.reactivex.rxjava3.core.ObservableEmitter

class PlayMediaAction(
    private val repository: SamsungRepository,
    private val emitter: ObservableEmitter<Boolean>,
    private val url: String,
    private val mimeType: String,
    private val title: String,
    private val description: String,
    private val icon: String,
    private val loop: Boolean
) : () -> Unit {
    override fun invoke() {
        repository.performPlayMedia(emitter, url, mimeType, title, description, icon, loop)
    }

}
