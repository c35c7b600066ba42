/*
 * One class serves many unrelated callback interfaces, and its int type field selects behaviour
 * where it matters. The a method uses the type to choose which static factory rebuilds an object
 * from a Bundle. invoke forwards the type as a discontinuity reason, while fromBundleWithTimeline
 * rebuilds a remotable timeline from windows, periods and a window order held in a Bundle. The
 * remaining methods cast their argument and delegate, set a static feature flag or log an Adjust
 * session response.
 */
package playerevents;

import android.os.Bundle;

import arch.Function;

import callbacks.Callbacks;

import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.applovin.impl.cl_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.ph_2;
import com.applovin.impl.q4_2;
import com.applovin.impl.qh_2;
import com.applovin.impl.tl_2;
import com.applovin.impl.u_2;
import com.applovin.impl.z6_2;
import com.google.common.collect.p0_2;

import featureflags.FeatureSwitch;

import logging.Logger;

import player.Bundleable;
import player.Player;
import player.Timeline;

import support.BundleUtil;
import support.ListenerSet;

public final class BundleFactory
        implements ListenerSet.Event, Callbacks.Callback, o2_2.a_2, Function, q4_2, com.facebook.internal.l_2.a_2, Bundleable.Creator, OnSessionTrackingSucceededListener {
    public final int type;

    public BundleFactory(int type) {
        this.type = type;
    }

    @Override
    public o2_2 a(final Bundle bundle) {
        // Types 1, 2 and 3 each pick their own factory; any other value, including 0 or a negative
        // number, falls through to u_2.b.
        switch (this.type) {
            case 1: return cl_2.d(bundle);
            case 2: return ph_2.b(bundle);
            case 3: return qh_2.f_2.b(bundle);
            default: return u_2.b(bundle);
        }
    }

    @Override
    public final void accept(final Object o) {
        ((z6_2.a_2) o).c();
    }

    @Override
    public final Object apply(final Object o) {
        return com.applovin.impl.sdk.ad.b_2.x((tl_2) o);
    }

    @Override
    public Bundleable fromBundleWithTimeline(Bundle bundle) {
        Timeline empty = Timeline.EMPTY;
        // Windows and periods are read as bundle lists under their Timeline keys and converted by
        // each element type's CREATOR.
        p0_2 windows = Timeline.fromBundles(Timeline.Window.CREATOR, BundleUtil.read(bundle, Timeline.KEY_WINDOWS));
        p0_2 periods = Timeline.fromBundles(Timeline.Period.CREATOR, BundleUtil.read(bundle, Timeline.KEY_PERIODS));
        int[] intArray = bundle.getIntArray(Timeline.KEY_WINDOW_ORDER);
        // With no stored order the identity order is used, so three windows give {0, 1, 2}.
        if (intArray == null) {
            intArray = new int[windows.size()];
            for (int i = 0; i < intArray.length; ++i) {
                intArray[i] = i;
            }
        }
        return new Timeline.RemotableTimeline(windows, periods, intArray);
    }

    @Override
    public void f(boolean enabled) {
        // Only true writes the static flag; false leaves its previous value in place.
        if (enabled) {
            FeatureSwitch.enabled = true;
        } else {
            FeatureSwitch instance = FeatureSwitch.INSTANCE;
        }
    }

    /**
     * The stored type is passed as the discontinuity reason to each listener.
     */
    @Override
    public final void invoke(final Object o) {
        ((PlayerListener) o).getClass();
        ((PlayerListener)o).onPositionDiscontinuity(this.type);
    }

    @Override
    public void onSessionTrackingSucceeded(AdjustSessionSuccess adjustSessionSuccess) {
        Logger.Companion logger = Logger.Companion;
        // The message built from the logger, the "Adjust" tag and the prefix gets the session's
        // raw JSON response appended to it.
        logger.log(androidx.appcompat.app.h_2.g(logger, "Adjust", "SessionTrackingSucceeded: ")
                .append(adjustSessionSuccess.jsonResponse).toString());
    }

    public BundleFactory(final int type, final Player.PlaybackPosition oldPosition, final Player.PlaybackPosition newPosition, final PlayerListener.PositionInfo windowIndex) {
        this.type = type;
    }
}
