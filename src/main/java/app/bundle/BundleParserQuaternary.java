/*
 * Bundles several small callbacks behind one class: a target-SDK lookup, a database query for
 * transport contexts, a narrow range adjustment, bundle parsing and a background task trigger. The
 * type code given at construction matters only in parseBundle. There, 3 rebuilds a TrackFormat
 * field by field, and any other value rebuilds a TrackList.Group. Each bundle read falls back to a
 * default when its key is absent, so a partial bundle still produces a complete object.
 */
package app.bundle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.applovin.impl.ox_2;

import java.util.ArrayList;
import java.util.List;

import appinfo.AppValues;
import common.Defaults;
import events.RecordWriter;
import media.BundleValue;
import media.TrackFormat;
import media.TrackList;
import metadata.MetadataEntries;
import safety.CrashGuard;
import sdk.SdkCore;
import source.TrackSet;
import support.BundleHelper;
import support.DeviceUtil;
import transport.CursorHolder;
import video.ColorSpec;
import watch.Watcher;
import watch.WatcherTask;

public final class BundleParserQuaternary implements RangeAdjuster, com.facebook.internal.l_2.a_2, RecordWriter.Function, BundleValue.Parser, AppValues.Provider {
    public final int type;

    public BundleParserQuaternary(int type) {
        this.type = type;
    }

    @Override
    public String getTargetSdkVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Returns the target SDK level as decimal text, so a target of 33 gives "33". When the
        // context has no ApplicationInfo, the result is the empty string.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public Object apply(Object o) {
        SQLiteDatabase db = (SQLiteDatabase) o;
        CursorHolder cursorHolder = RecordWriter.DEFAULT_HOLDER;
        // Joins contexts to events so that only contexts with at least one event row are listed;
        // DISTINCT collapses the repeats that arise when a context has several events. The rows
        // are mapped by mapCursor with an ox_2 built from 3, and the result is returned as a List.
        final List list =
                (List) RecordWriter.mapCursor(
                        db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new ox_2(3));
        return list;
    }

    @Override
    public RangeSelection createFromInput(RangeLayout layout) {
        // Delegates to ServiceStore.adjust with the Narrow boundary; BundleParserTertiary makes
        // the same call with Wide.
        final RangeSelection selection = ServiceStore.adjust(layout, RangeAdjuster.Boundary.Narrow.INSTANCE);
        return selection;
    }

    @Override
    public BundleValue parseBundle(Bundle bundle) {
        switch (type) {
            case 3:
                TrackFormat defaultFormat = TrackFormat.DEFAULT;
                TrackFormat.Builder builder = new TrackFormat.Builder();
                if (bundle != null) {
                    ClassLoader classLoader = BundleHelper.class.getClassLoader();
                    int apiLevel = DeviceUtil.API_LEVEL;
                    // Setting the class loader lets the later getParcelable calls unmarshal the
                    // app's own Parcelable types, such as MetadataEntries.
                    bundle.setClassLoader(classLoader);
                }
                // getString returns null for a missing key, so each string field is followed by a
                // fallback to the DEFAULT format's value.
                builder.id = bundle.getString(TrackFormat.KEY_ID);

                builder.id = builder.id != null ? builder.id : defaultFormat.id;

                builder.label = bundle.getString(TrackFormat.KEY_LABEL);
                builder.label = builder.label != null ? builder.label : defaultFormat.label;
                builder.language = bundle.getString(TrackFormat.KEY_LANGUAGE);
                builder.language = builder.language != null ? builder.language : defaultFormat.language;
                // Numeric fields pass the DEFAULT value straight to getInt, getLong or getFloat,
                // which return it when the key is absent.
                builder.selectionFlags = bundle.getInt(TrackFormat.KEY_SELECTION_FLAGS, defaultFormat.selectionFlags);
                builder.roleFlags = bundle.getInt(TrackFormat.KEY_ROLE_FLAGS, defaultFormat.roleFlags);
                builder.averageBitrate = bundle.getInt(TrackFormat.KEY_AVERAGE_BITRATE, defaultFormat.averageBitrate);
                builder.peakBitrate = bundle.getInt(TrackFormat.KEY_PEAK_BITRATE, defaultFormat.peakBitrate);
                builder.codecs = bundle.getString(TrackFormat.KEY_CODECS);
                builder.codecs = builder.codecs != null ? builder.codecs : defaultFormat.codecs;
                // Parcelable metadata uses the same null-check fallback as the strings.
                builder.metadata = (MetadataEntries) bundle.getParcelable(TrackFormat.KEY_METADATA);
                builder.metadata = builder.metadata != null ? builder.metadata : defaultFormat.metadata;
                builder.containerMimeType = bundle.getString(TrackFormat.KEY_CONTAINER_MIME_TYPE);
                builder.containerMimeType = builder.containerMimeType != null ? builder.containerMimeType : defaultFormat.containerMimeType;
                builder.sampleMimeType = bundle.getString(TrackFormat.KEY_SAMPLE_MIME_TYPE);
                builder.sampleMimeType = builder.sampleMimeType != null ? builder.sampleMimeType : defaultFormat.sampleMimeType;
                builder.maxInputSize = bundle.getInt(TrackFormat.KEY_MAX_INPUT_SIZE, defaultFormat.maxInputSize);

                List list = new ArrayList<>();
                // Reads indexed keys from 0 upward and stops at the first missing one. With arrays
                // at 0 and 1 and none at 2, the list has two entries; an array at 3 after a gap at
                // 2 is never read.
                for (int i = 0 ; ;i++) {
                    final byte[] data = bundle.getByteArray(TrackFormat.initializationDataKey(i));
                    if (data == null) {
                        break;
                    }
                    list.add(data);
                }
                builder.initializationData = list;
                // Unlike the fields around them, drmInitData and projectionData have no fallback
                // and stay null when their keys are absent.
                builder.drmInitData = bundle.getParcelable(TrackFormat.KEY_DRM_INIT_DATA);
                builder.subsampleOffsetUs = bundle.getLong(TrackFormat.KEY_SUBSAMPLE_OFFSET_US, defaultFormat.subsampleOffsetUs);
                builder.width = bundle.getInt(TrackFormat.KEY_WIDTH, defaultFormat.width);
                builder.height = bundle.getInt(TrackFormat.KEY_HEIGHT, defaultFormat.height);
                builder.frameRate = bundle.getFloat(TrackFormat.KEY_FRAME_RATE, defaultFormat.frameRate);
                builder.rotationDegrees = bundle.getInt(TrackFormat.KEY_ROTATION_DEGREES, defaultFormat.rotationDegrees);
                builder.pixelWidthHeightRatio = bundle.getFloat(TrackFormat.KEY_PIXEL_RATIO, defaultFormat.pixelWidthHeightRatio);
                builder.projectionData = bundle.getByteArray(TrackFormat.KEY_PROJECTION_DATA);
                builder.stereoMode = bundle.getInt(TrackFormat.KEY_STEREO_MODE, defaultFormat.stereoMode);
                Bundle colorInfoBundle = bundle.getBundle(TrackFormat.KEY_COLOR_INFO);
                // colorInfo is assigned only when its nested bundle exists; otherwise the builder
                // keeps its own value.
                if (colorInfoBundle != null) {
                    builder.colorInfo =
                            (ColorSpec) ColorSpec.CREATOR.parseBundle(colorInfoBundle);
                }
                builder.channelCount = bundle.getInt(TrackFormat.KEY_CHANNEL_COUNT, defaultFormat.channelCount);
                builder.sampleRate = bundle.getInt(TrackFormat.KEY_SAMPLE_RATE, defaultFormat.sampleRate);
                builder.pcmEncoding = bundle.getInt(TrackFormat.KEY_PCM_ENCODING, defaultFormat.pcmEncoding);
                builder.encoderDelay = bundle.getInt(TrackFormat.KEY_ENCODER_DELAY, defaultFormat.encoderDelay);
                builder.encoderPadding = bundle.getInt(TrackFormat.KEY_ENCODER_PADDING, defaultFormat.encoderPadding);
                builder.accessibilityChannel = bundle.getInt(TrackFormat.KEY_ACCESSIBILITY_CHANNEL, defaultFormat.accessibilityChannel);
                builder.tileCountHorizontal = bundle.getInt(TrackFormat.KEY_TILE_COUNT_HORIZONTAL, defaultFormat.tileCountHorizontal);
                builder.tileCountVertical = bundle.getInt(TrackFormat.KEY_TILE_COUNT_VERTICAL, defaultFormat.tileCountVertical);
                builder.cryptoType = bundle.getInt(TrackFormat.KEY_CRYPTO_TYPE, defaultFormat.cryptoType);
                // The whole builder is passed to the TrackFormat constructor once every field has
                // been set.
                return new TrackFormat(builder);
            default:
                // The parsed group's length sizes the fallback arrays below.
                TrackSet trackGroup =
                        (TrackSet) TrackSet.CREATOR.e(bundle.getBundle(TrackList.Group.KEY_TRACK_GROUP));
                // A missing array becomes a zero-filled one of the group's length. A group of 4
                // with no types key gets {0,0,0,0}, and a missing selected key gives four false
                // entries.
                int[] updatedTrackTypes =
                        (int[])
                                Defaults.firstNonNull(bundle.getIntArray(TrackList.Group.KEY_TRACK_TYPES), new int[trackGroup.length]);
                boolean[] updatedTrackSelected =
                        (boolean[])
                                Defaults.firstNonNull(
                                        bundle.getBooleanArray(TrackList.Group.KEY_TRACK_SELECTED),
                                        new boolean[trackGroup.length]);
                // Supported defaults to false when its key is absent.
                boolean updatedTrackSupported = bundle.getBoolean(TrackList.Group.KEY_TRACK_SUPPORTED, false);
                return new TrackList.Group(
                        trackGroup, updatedTrackSupported, updatedTrackTypes, updatedTrackSelected);
        }
    }

    @Override
    public void f(boolean isTrue) {
        // Only true triggers work; false returns with no effect.
        if (isTrue) {
            Watcher watcher = Watcher.INSTANCE;
            // The task is submitted only while CrashGuard has not disabled Watcher.
            if (!CrashGuard.isDisabled(Watcher.class)) {
                try {
                    try {
                        // An Exception from getting the executor or submitting the task, such as a
                        // RejectedExecutionException, is caught here and swallowed. Any other
                        // Throwable reaches the outer catch and is reported to CrashGuard for
                        // Watcher.
                        SdkCore.getExecutor().execute(new WatcherTask(0));
                    } catch (Exception e) {
                        com.facebook.internal.g0_2 utility = com.facebook.internal.g0_2.a;
                        SdkCore core = SdkCore.INSTANCE;
                    }
                } catch (Throwable throwable) {
                    CrashGuard.handleThrowable(Watcher.class, throwable);
                }
            }
        }
    }
}
