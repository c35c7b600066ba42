/*
 * Maps a host list to a source. An empty list gets a one-shot timer, and any other list gets a
 * source that completes at once with no items.
 */
package app.discovery

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Objects
import java.util.concurrent.TimeUnit

object HostsRetryMapper : Function<List<*>, ObservableSource<*>> {
    // no hosts yet: emit once after one second; otherwise an empty source
    override fun apply(hosts: List<*>): ObservableSource<*> {
        return if (hosts.isEmpty()) {
            val unit = TimeUnit.MILLISECONDS
            val scheduler = Schedulers.computation()
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            // The timer emits one 0L on a computation-scheduler thread, so work downstream of it
            // runs off the caller's thread.
            Observable.timer(
                1000L,
                unit,
                scheduler
            )
        } else
            Observable.empty<Any>()
    }
}
