/*
 * Adapts one held target object to several callback interfaces, so a single instance can be
 * registered as any of them. Each callback casts the target to the type it expects and passes the
 * event on to a static helper. The kind value is read only by invoke. A target of the wrong type
 * for the callback that fires fails with a ClassCastException.
 */
package co.garrebex.fluttv.service.vizio

import co.garrebex.mladkit.manager.CNativeAd
import com.applovin.impl.sdk.ad.b_2
import com.applovin.impl.tl_2
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringService
import com.connectsdk.service.webos.lgcast.screenmirroring.service.MirroringServiceEvent
import com.google.ads.mediation.unity.UnityMediationAdapter
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.tasks.OnSuccessListener
import com.unity3d.ads.IUnityAdsTokenListener
import ne.d0_2
import ne.d1_2
import ne.f1_2

class CallbackForwarder(
    private val target: Any,
    private val kind: Int
) : sr.d_2,
    OnPaidEventListener,
    p.a_2,
    MirroringServiceEvent.ScreenOnOffListener,
    IUnityAdsTokenListener,
    mg.r.a_2,
    OnSuccessListener<Any?> {

    override fun a(result: zr.c_2.a_2) {
        VizioRepository.startDiscovery(target as VizioRepository, result)
    }

    override fun apply(p0: Any?): Any {
        return b_2.N(target as b_2, p0 as tl_2)
    }

    override fun invoke(p1: Any?) {
        // Kinds 5 and 6 both cast the argument to f1_2.c_2 but call different methods on it. Any
        // other kind ignores the call.
        when (kind) {
            5 -> {
                val d1Listener = target as d1_2
                (p1 as f1_2.c_2).H(d0_2.Q(d1Listener))
            }
            6 -> {
                val signalDataListener = target as ff.a_2
                (p1 as f1_2.c_2).g(signalDataListener)
            }

            // other listeners are not notified
            else -> {}
        }
    }

    override fun onPaidEvent(p0: AdValue) {
        CNativeAd.onNativePaidEvent(target as CNativeAd, p0)
    }

    override fun onScreenOnOffChanged(p0: Boolean) {
        MirroringService.c(target as MirroringService, p0)
    }

    /**
     * The target must be a one-argument function here, and the successful result is handed to it
     * unchanged.
     */
    override fun onSuccess(p0: Any?) {
        (target as (Any?) -> Unit)(p0)
    }

    override fun onUnityAdsTokenReady(p0: String?) {
        UnityMediationAdapter.a(target as SignalCallbacks, p0)
    }
}
