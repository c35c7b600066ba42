/*
 * Holds the reactive state for host discovery: a searching flag that starts as false and a host
 * list that starts empty. Lists pushed into hostsSource are forwarded into hostsSubject through a
 * subscription kept in disposables. Observers of either subject get the latest value as soon as
 * they subscribe.
 */
package app.discovery

import com.garrebex.pscontroller.chiaki.DiscoveryHost
import com.garrebex.pscontroller.chiaki.DiscoveryService
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject

class DiscoveryController {
    @JvmField
    val disposables = CompositeDisposable()

    @JvmField
    var scanning: Boolean = false

    @JvmField
    var discoveryService: DiscoveryService? = null

    /**
     * Seeded with false, so a new subscriber gets false at once instead of waiting for the first
     * update.
     */
    @JvmField
    val searchingSubject = BehaviorSubject.create<Boolean>().apply {
        onNext(false)
    }

    @JvmField
    val hostsSubject: Subject<List<DiscoveryHost>> = run {
        val subject: Subject<List<DiscoveryHost>> = BehaviorSubject.create<List<DiscoveryHost>>()
        subject.onNext(emptyList())
        // make the subject safe for calls from several threads
        subject.toSerialized()
    }

    @JvmField
    val hostsSource = BehaviorSubject.create<List<DiscoveryHost>>().apply {
        // This subscription reads disposables and hostsSubject while this property is being built.
        // That works only because Kotlin initialises properties in declaration order, so both must
        // stay declared above this one.
        disposables.add(
            this.subscribe(
                Consumer<List<DiscoveryHost>> { hosts ->
                    hostsSubject.onNext(hosts)
                },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        )
    }
}
