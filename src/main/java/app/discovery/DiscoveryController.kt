package app.discovery

import com.garrebex.pscontroller.chiaki.DiscoveryHost
import com.garrebex.pscontroller.chiaki.DiscoveryService

class DiscoveryController {
    @JvmField
    val disposables = tr.a_2()

    @JvmField
    var scanning: Boolean = false

    @JvmField
    var discoveryService: DiscoveryService? = null

    @JvmField
    val searchingSubject = `is`.a_2<Boolean>().apply {
        // It holds false before anything subscribes.
        onNext(false)
    }

    @JvmField
    val hostsSubject: `is`.c_2<List<DiscoveryHost>> = run {
        val subject: `is`.c_2<List<DiscoveryHost>> = `is`.a_2<List<DiscoveryHost>>()
        subject.onNext(emptyList())
        // make the subject safe for calls from several threads
        if (subject !is `is`.b_2<*>) `is`.b_2(subject) else subject
    }

    @JvmField
    val hostsSource = `is`.a_2<List<DiscoveryHost>>().apply {
        // Each list emitted on hostsSource is pushed into hostsSubject, and the subscription is
        // kept in disposables.
        disposables.c(
            zr.d_2(this).d(
                vr.c_2<List<DiscoveryHost>> { hosts ->
                    hostsSubject.onNext(hosts)
                },
                xr.a_2.d,
                xr.a_2.b
            )
        )
    }
}
