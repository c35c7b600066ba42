/*
 * Combines several roles in one class: factory dispatch on a type code, JSON encoding of a Report
 * into UTF-8 bytes, a wide range adjustment, TrackList parsing and event forwarding. Only
 * a(Bundle) reads the type code.
 */
package app.bundle;

import android.os.Bundle;

import co.garrebex.fluttv.service.chromecast.ChromeCastRepository;

import com.applovin.impl.fo_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.po_2;
import com.applovin.impl.sd_2;
import com.applovin.impl.xq_2;
import com.google.common.collect.i2_2;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;

import channel.EventHandler;
import codec.ReportJson;
import encoding.ReportSerializer;
import media.BundleValue;
import media.TrackList;
import report.Report;
import serial.ObjectEncoder;
import session.SessionEvents;
import support.BundleHelper;
import transport.PayloadTransform;

public final class BundleParserTertiary implements RangeAdjuster, EventHandler, o2_2.a_2, BundleValue.Parser, PayloadTransform {
    public final int type;

    public BundleParserTertiary(int type) {
        this.type = type;
    }

    @Override
    public o2_2 a(Bundle bundle) {
        // Types 2, 3 and 4 each pick their own factory; any other value uses xq_2.b.
        switch (type) {
            case 2:
                return fo_2.b_2.b(bundle);
            case 3:
                return po_2.b(bundle);
            case 4:
                return sd_2.d_2.b(bundle);
            default:
                return xq_2.b(bundle);
    }
    }

    @Override
    public Object apply(Object o) {
        Report response = (Report) o;
        ReportSerializer serializer = ReportSerializer.INSTANCE;
        ObjectEncoder printer = ReportJson.ENCODER;
        StringWriter out = new StringWriter();
        // An IOException during encoding is ignored, so the returned bytes are whatever text the
        // StringWriter holds at that point.
        try { printer.encode(response, out); } catch (IOException ignored) {}
        String json = out.toString();
        return json.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public RangeSelection createFromInput(RangeLayout layout) {
        // Makes the same call as BundleParserQuaternary.createFromInput, but with the Wide
        // boundary.
        final RangeSelection selection = ServiceStore.adjust(layout, RangeAdjuster.Boundary.Wide.INSTANCE);
        return selection;
    }

    @Override
    public BundleValue parseBundle(Bundle bundle) {
        ArrayList tracks =
                bundle.getParcelableArrayList(TrackList.KEY_GROUPS);
        // A missing groups key yields the constant i2_2.f. Otherwise, BundleHelper.fromBundleList
        // converts each parcelled group with TrackList.Group.CREATOR.
        com.google.common.collect.p0_2 tracksList =
                tracks == null
                        ? i2_2.f
                        : BundleHelper.fromBundleList(TrackList.Group.CREATOR, tracks);
        return new TrackList(tracksList);
    }

    @Override
    public void onEvent(final SessionEvents.Event summary_) {
        // Each event is forwarded unchanged to the repository's static runOpenChannel.
        ChromeCastRepository.runOpenChannel(summary_);
    }
}
