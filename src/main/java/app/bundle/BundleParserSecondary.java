/*
 * Gathers several unrelated callbacks in one class. Factory dispatch and object or cursor mapping
 * are chosen by the type code. The class also makes a range selection non-empty, parses a
 * MediaTimeline.Entry from a bundle, and gives a few fixed responses. The type code is read only
 * by a(Bundle) and apply; the other methods behave the same for every instance.
 */
package app.bundle;

import android.database.Cursor;
import android.os.Bundle;

import com.applovin.impl.fo_2;
import com.applovin.impl.o2_2;
import com.applovin.impl.sd_2;
import com.applovin.impl.tl_2;
import com.google.android.gms.tasks.OnSuccessListener;

import io.grpc.ClientCall;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import drm.SessionManager;
import events.RecordWriter;
import media.BundleValue;
import media.MediaTimeline;
import media.PlaylistMetadata;
import selection.BitrateRules;
import signal.AdSignalListener;
import transport.CursorHolder;

public final class BundleParserSecondary implements RangeAdjuster, o2_2.a_2, AdSignalListener, RecordWriter.Function, BundleValue.Parser, SessionManager.Reference, BitrateRules.Rule, OnSuccessListener, com.vungle.ads.internal.util.f_2.a_2 {
    public final int type;

    public BundleParserSecondary(int type) {
        this.type = type;
    }

    @Override
    public o2_2 a(Bundle bundle) {
        // Type 1 uses fo_2.b; every other value uses sd_2.b.
        switch (type) {
            case 1:
                return fo_2.b(bundle);
            default:
                return sd_2.b(bundle);
        }
    }

    @Override
    public Object apply(Object o) {
        // Type 3 treats the input as a tl_2; any other type treats it as a Cursor.
        switch (type) {
            case 3:
                return com.applovin.impl.sdk.ad.b_2.O((tl_2) o);
            default:
                Cursor cursor = (Cursor) o;
                CursorHolder cursorHolder = RecordWriter.DEFAULT_HOLDER;
                // Advances the cursor one row and returns that row's first column as a Long, or
                // null when there is no next row. A cursor still before its first row therefore
                // yields the first row's value.
                return !cursor.moveToNext() ? null : Long.valueOf(cursor.getLong(0));
        }
    }

    @Override
    public void release() {

    }

    @Override
    public RangeSelection createFromInput(RangeLayout layout) {
        RangeInfo info = layout.current;
        final RangeSelection selection =
                        new RangeSelection(
                                info.anchorAt(info.startOffset), info.anchorAt(info.endOffset), layout.getOrder() == 1);
        // Builds the same selection as BundleParserDefault.createFromInput, then passes it and the
        // layout to ServiceStore.ensureNonEmpty and returns that result.
        return ServiceStore.ensureNonEmpty(selection, layout);
    }

    @Override
    public BundleValue parseBundle(Bundle bundle) {
        // A missing metadata bundle gives PlaylistMetadata.EMPTY, and a missing current-period
        // bundle gives null. The period index, window index, buffered position and total buffered
        // duration share one long fallback constant; the other numbers default to 0 and the flags
        // to false.
        Bundle playlistMetadataBundle = bundle.getBundle(MediaTimeline.Entry.KEY_METADATA);
        PlaylistMetadata playlistMetadata =
                playlistMetadataBundle != null
                        ? (PlaylistMetadata) PlaylistMetadata.CREATOR.parseBundle(playlistMetadataBundle)
                        : PlaylistMetadata.EMPTY;
        long currentPeriodIndex = bundle.getLong(MediaTimeline.Entry.KEY_PERIOD_INDEX, -9223372036854775807L);
        long currentWindowIndex = bundle.getLong(MediaTimeline.Entry.KEY_WINDOW_INDEX, -9223372036854775807L);
        long bufferedPositionMs =
                bundle.getLong(MediaTimeline.Entry.KEY_BUFFERED_POSITION, -9223372036854775807L);
        boolean isPlaying = bundle.getBoolean(MediaTimeline.Entry.KEY_PLAYING, false);
        boolean isLoading = bundle.getBoolean(MediaTimeline.Entry.KEY_LOADING, false);
        Bundle positionInFirstPeriodUsBundle = bundle.getBundle(MediaTimeline.Entry.KEY_CURRENT_PERIOD);
        PlaylistMetadata.Position currentPeriod =
                positionInFirstPeriodUsBundle != null
                        ? (PlaylistMetadata.Position) PlaylistMetadata.Position.CREATOR.parseBundle(positionInFirstPeriodUsBundle)
                        : null;
        boolean media = bundle.getBoolean(MediaTimeline.Entry.KEY_MEDIA, false);
        long bufferedPositionUs = bundle.getLong(MediaTimeline.Entry.KEY_BUFFERED_POSITION_US, 0L);
        long totalBufferedDurationUs = bundle.getLong(MediaTimeline.Entry.KEY_TOTAL_BUFFERED_DURATION, -9223372036854775807L);
        int startIndex = bundle.getInt(MediaTimeline.Entry.KEY_START_INDEX, 0);
        int endIndex = bundle.getInt(MediaTimeline.Entry.KEY_END_INDEX, 0);
        long bufferMs =
                bundle.getLong(MediaTimeline.Entry.KEY_BUFFER, 0L);
        MediaTimeline.Entry entry = new MediaTimeline.Entry();
        entry.set(MediaTimeline.Entry.DEFAULT_TAG, playlistMetadata, null, currentPeriodIndex, currentWindowIndex, bufferedPositionMs, isPlaying, isLoading, currentPeriod, bufferedPositionUs, totalBufferedDurationUs, startIndex, endIndex, bufferMs);
        // media is assigned after set because set takes no argument for it.
        entry.media = media;
        return entry;
    }

    @Override
    public boolean evaluate(int a, int b, int bitrate, int d, int clientBitratePref) {
        // Returns false for every input; none of the arguments is read.
        return false;
    }

    /**
     * Casts the result to a gRPC ClientCall and half-closes it, telling the call that no more
     * messages will be sent from this side. Any other result type throws ClassCastException.
     */
    @Override
    public void onSuccess(Object o) {
        ((ClientCall) o).halfClose();
    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException {
        return com.vungle.ads.internal.util.f_2.a(inputStream);
    }
}
