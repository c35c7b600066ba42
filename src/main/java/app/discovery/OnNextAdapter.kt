/*
 * Forwards each list it is invoked with to the subject as its next value.
 */
package app.discovery

import io.reactivex.rxjava3.subjects.Subject

class OnNextAdapter<T>(private val receiver: Subject<List<T>>) : Function1<List<T>, Unit> {
    override fun invoke(devices: List<T>) {
        receiver.onNext(devices)
    }
}
