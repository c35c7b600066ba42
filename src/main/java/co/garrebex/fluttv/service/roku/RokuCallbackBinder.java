/*
 * Holds three untyped references whose meaning depends on which callback runs. As a gc_2.a_2
 * listener, they go with the received s0_2 to r0_2.v. As a stream source, they are read as two
 * strings and a repository for RokuRepository.runDisplayImage. The two uses expect different types
 * in each position, so the constructor arguments must match the intended use.
 */
package co.garrebex.fluttv.service.roku;

import com.applovin.impl.gc_2;
import com.applovin.impl.mc_2;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;
import com.applovin.impl.td_2;

public final class RokuCallbackBinder implements sr.d_2, gc_2.a_2 {
    public final Object first;
    public final Object second;
    public final Object third;

    public RokuCallbackBinder(Object obj, Object obj2, Object obj3) {
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // com.applovin.impl.gc_2.a_2
    public void a(Object obj) {
        r0_2.v((s0_2.a_2) this.first, (mc_2) this.second, (td_2) this.third, (s0_2) obj);
    }

    @Override // sr.d_2
    public void a(zr.c_2.a_2 emitter) {
        RokuRepository.runDisplayImage((String) this.first, (String) this.second, (RokuRepository) this.third, emitter);
    }
}
