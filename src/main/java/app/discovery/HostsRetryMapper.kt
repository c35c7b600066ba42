package app.discovery

import java.util.Objects
import java.util.concurrent.TimeUnit

object HostsRetryMapper : vr.d_2<List<*>, sr.b_2<*>> {
    // no hosts yet: emit once after one second; otherwise an empty source
    override fun apply(hosts: List<*>): sr.b_2<*> {
        // Only emptiness is checked, and the list's elements are never read. The delay is 1000 ms.
        return if (hosts.isEmpty()) {
            val unit = TimeUnit.MILLISECONDS
            val scheduler = hs.a_2.a
            Objects.requireNonNull(unit, "unit is null")
            Objects.requireNonNull(scheduler, "scheduler is null")
            zr.l_2(
                1000L,
                unit,
                scheduler
            )
        } else
            zr.f_2.b
    }
}
