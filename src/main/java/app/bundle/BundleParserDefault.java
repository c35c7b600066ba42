/*
 * Implements several unrelated callback interfaces in one class: factory dispatch, a range
 * selection built from the layout's current offsets, an identity transform, parsing of a
 * MediaTimeline.Segment from a bundle, a feature flag setter and a listener trigger. The type code
 * given at construction is read only by a(Bundle); every other method behaves the same for all
 * instances.
 */
package app.bundle;

import android.os.Bundle;

import com.applovin.impl.co_2;
import com.applovin.impl.gc_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.qh_2;
import com.applovin.impl.ud_2;
import com.applovin.impl.z7_2;

import device.DeviceDetails;
import mapping.DoubleTransform;
import media.BundleValue;
import media.MediaTimeline;
import sdk.SdkCore;

public final class BundleParserDefault implements RangeAdjuster, DoubleTransform, gc_2.a_2, o2_2.a_2, com.facebook.internal.l_2.a_2, BundleValue.Parser {
    public final int type;

    public BundleParserDefault(int type) {
        this.type = type;
    }

    public o2_2 a(Bundle bundle) {
        // Types 3, 4 and 5 each pick their own factory; any other value falls through to z7_2.c.
        switch (type) {
            case 3:
                return co_2.d(bundle);
            case 4:
                return com.applovin.impl.u_2.a_2.b(bundle);
            case 5:
                return ud_2.b(bundle);
            default:
                return z7_2.c(bundle);
        }

    }

    @Override
    public RangeSelection createFromInput(RangeLayout layout) {
        RangeInfo info = layout.current;
        // Both anchors come from the current range's start and end offsets, and the third argument
        // is true only when the layout's order is exactly 1.
        final RangeSelection selection = new RangeSelection(info.anchorAt(info.startOffset), info.anchorAt(info.endOffset), layout.getOrder() == 1);
        return selection;
    }

    @Override
    public double identity(double value) {
        return value;
    }

    @Override
    public BundleValue parseBundle(Bundle bundle) {
        // Absent keys fall back to 0 for the device type and position, false for advancing, and
        // the long constant for the timeout.
        int deviceType = bundle.getInt(MediaTimeline.Segment.KEY_DEVICE_TYPE, 0);
        long timeoutMs =
                bundle.getLong(MediaTimeline.Segment.KEY_TIMEOUT, -9223372036854775807L);
        long positionMs = bundle.getLong(MediaTimeline.Segment.KEY_POSITION, 0L);
        boolean isAdvancing = bundle.getBoolean(MediaTimeline.Segment.KEY_ADVANCING, false);
        Bundle deviceInfoBundle = bundle.getBundle(MediaTimeline.Segment.KEY_DEVICE_INFO);
        // A missing nested device-info bundle yields DeviceDetails.NONE rather than null.
        DeviceDetails deviceInfo =
                deviceInfoBundle != null
                        ? (DeviceDetails) DeviceDetails.CREATOR.parseBundle(deviceInfoBundle)
                        : DeviceDetails.NONE;
        MediaTimeline.Segment playbackInfo = new MediaTimeline.Segment();
        // The two leading fields are passed as null; only the values read above are carried over.
        playbackInfo.set(
                null,
                null,
                deviceType,
                timeoutMs,
                positionMs,
                deviceInfo,
                isAdvancing);
        return playbackInfo;
    }

    @Override
    public void f(boolean isTrue) {
        // Only a true argument changes state, by setting the global SdkCore.featureEnabled flag;
        // false leaves the flag as it was.
        if (isTrue) {
            SdkCore.featureEnabled = true;
        } else {
            SdkCore core = SdkCore.INSTANCE;
        }
    }

    @Override
    public void a(final Object args) {
        // Throws ClassCastException if args is not a qh_2.c_2.
        qh_2.c_2 listener = (qh_2.c_2) args;
        listener.b();
    }
}
