/*
 * Defers one call in a Runnable. The call is chosen by kind, made on target, and given payload as
 * its argument, with target and payload cast at run time. Most kinds forward straight to a static
 * helper. Kind 4 registers a reference with its owner under the owner's Looper. Kind 6 logs a
 * stream close and passes the status to the stream with the Error state. Values above 14, and
 * negative values, take the default branch.
 */
package co.garrebex.fluttv.service.chromecast;

import android.os.Looper;
import android.webkit.WebView;

import co.garrebex.fluttv.community.Community;

import com.applovin.impl.o9_2;
import com.applovin.impl.sdk.AppLovinAdServiceImpl;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.sdk.nativeAd.b_2;
import com.applovin.sdk.AppLovinSdk;
import com.inmobi.media.i5_2;
import com.inmobi.media.w0_2;
import com.ironsource.dp_2;
import com.ironsource.du_2;
import com.ironsource.q5_2;
import com.ironsource.zj_2;
import com.unity3d.ironsourceads.rewarded.RewardedAd;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.services.ads.operation.show.ShowOperationState;
import com.unity3d.services.store.core.api.Store;
import com.vungle.ads.j1_2;
import com.vungle.ads.m0_2;
import com.vungle.ads.m0_2$b;

import io.grpc.Status;

import java.util.Objects;

import ne.k0_2;

import org.json.JSONObject;

import tj.a0_2;

public final class ChromeCastRunnable implements Runnable {

    /**
     * Values 0 to 14 each pick one branch of run, and the types of target and payload must match
     * that branch.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ChromeCastRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ChromeCastRepository.runNotifyConnectionFailed(
                        (ChromeCastRepository) target,
                        (Community.ConnectionError) payload
                );
                return;
            case 1:
                AppLovinAdServiceImpl.g((AppLovinAdServiceImpl) target, (o9_2) payload);
                return;
            case 2:
                com.applovin.impl.sdk.j.q((com.applovin.impl.sdk.j) target,
                        (AppLovinSdk.SdkInitializationListener) payload);
                return;
            case 3:
                b_2.e((b_2) target, (AppLovinNativeAdImpl) payload);
                return;
            case 4: {
                re.b_2.d_2 reference = (re.b_2.d_2) target;
                k0_2 data = (k0_2) payload;
                re.b_2 owner = reference.this$0;
                // Registration happens only while owner.p is non-zero and the reference's d flag
                // is false; otherwise the payload is dropped.
                if (owner.p != 0 && !reference.d) {
                    Looper looper = owner.t;
                    // The owner's Looper must be set by this point, and requireNonNull fails with
                    // NullPointerException rather than passing null to owner.f.
                    Objects.requireNonNull(looper);
                    reference.c = owner.f(looper, reference.b, data, false);
                    // The reference is added to owner.n only after c is assigned, so entries added
                    // here always carry it.
                    owner.n.add(reference);
                }
                return;
            }
            case 5: {
                a3.g.i(target);
                int marker = qf.b_2.m;
                throw null;
            }
            case 6: {
                tj.a_2.c_2 listener = (tj.a_2.c_2) target;
                Status status = (Status) payload;
                boolean ok = status.isOk();
                tj.a_2 stream = listener.this$0;
                // An OK status logs at level 1, any other status at level 2 with its text. Both
                // messages are tagged with the stream's class name and show its identity hash in
                // hex.
                if (ok) {
                    dc.b_2.e(1, stream.getClass().getSimpleName(), "(%x) Stream closed.",
                            System.identityHashCode(stream));
                } else {
                    dc.b_2.e(2, stream.getClass().getSimpleName(), "(%x) Stream closed with status: %s.",
                            System.identityHashCode(stream), status);
                }
                // stream.d() must be true here; a1.f_2.A is given the message for the case where
                // it is not.
                a1.f_2.A(stream.d(), "Can't handle server close on non-started stream!");
                // Even an OK close passes a0_2.Error to the stream, together with the status.
                stream.a(a0_2.Error, status);
                return;
            }
            case 7:
                i5_2.a((i5_2) target, (com.inmobi.media.k0_2) payload);
                return;
            case 8:
                w0_2.a((w0_2) target, (JSONObject) payload);
                return;
            case 9:
                dp_2.c((dp_2) target, (RewardedAd) payload);
                return;
            case 10:
                q5_2.I((q5_2) target, (du_2) payload);
                return;
            case 11:
                zj_2.f((zj_2) target, (LevelPlayAdError) payload);
                return;
            case 12:
                ShowOperationState.b((ShowOperationState) target, (String) payload);
                return;
            case 13:
                // In this branch target is an Integer argument rather than an object receiving the
                // call.
                Store.a((Integer) target, (String) payload);
                return;
            case 14:
                m0_2$b.b((m0_2) target, (j1_2) payload);
                return;
            default:
                com.vungle.ads.internal.ui.e_2.b((com.vungle.ads.internal.ui.e_2) target, (WebView) payload);
        }
    }
}
