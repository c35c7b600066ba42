package app.discovery

import `is`.a_2

/**
 * Adapts a plain one-argument function to the receiver, so each device list passed in goes
 * straight to its onNext.
 */
class OnNextAdapter(private val receiver: a_2<List<Any?>>) : Function1<List<Any?>, Unit> {
    override fun invoke(devices: List<Any?>) {
        receiver.onNext(devices)
    }
}
