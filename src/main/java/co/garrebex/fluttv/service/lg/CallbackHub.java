/*
 * Implements several unrelated callback interfaces in one class, with the classId given at
 * construction selecting what apply, fromBundle and then do; the other methods ignore it. It joins
 * blob rows from a cursor into one array, parses a JSON object into BuildIdInfo, rebuilds
 * live-playback or audio settings from a Bundle, tests frame identifiers, turns a failed Task into
 * one exception type and enables a feature state. subscribe delegates straight to
 * LGRepository.runPair.
 */
package co.garrebex.fluttv.service.lg;

import android.database.Cursor;
import android.os.Bundle;
import android.util.JsonReader;

import audio.AudioSettings;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.impl.tl_2;
import com.facebook.internal.l_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import common.StatusUtil;

import crashjson.ReportParsers;

import emitters.EmitterSource;

import eventstore.RecordWriter;

import extractor.AudioExtractor;

import features.FeatureState;

import id3.FrameDecoder;

import io.grpc.StatusException;
import io.grpc.StatusRuntimeException;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import jsonencoding.DataEncoder;

import locking.LockException;

import media.BundleConvertible;
import media.MediaEntry;

import reactive.OnSubscribe;

import reflection.ReflectionUtil;

import remote.RemoteState;

import reportdata.BuildIdInfo;

import results.Result;
import results.ResultSource;

import signals.AdSignalListener;

import store.CursorHolder;
import store.StoreEncoding;

import text.TextUtil;

public final class CallbackHub
        implements OnSubscribe, AdSignalListener, l_2.a_2, CursorHolder, RecordWriter.Transform,
        BundleConvertible.Factory, FrameDecoder.FramePredicate, ResultSource.Callback, ReportParsers.ObjectParser,
        Continuation {
    /**
     * Chooses the branch in apply, fromBundle and then; a value no case names falls to that
     * method's default branch.
     */
    public final int classId;

    public CallbackHub(int classId) {
        this.classId = classId;
    }

    @Override
    public final void subscribe(EmitterSource.Emitter responseObserver) {
        LGRepository.runPair(responseObserver);
    }

    @Override
    public final Object apply(Object input) {
        switch (this.classId) {
            case 1:
                return AppLovinNativeAdImpl.x((tl_2) input);
            case 4:
                // Case 4 never returns: it throws a LockException about a lock timeout with the
                // input throwable as its cause.
                final Throwable cause = (Throwable) input;
                StoreEncoding encoding = RecordWriter.encoding;
                throw new LockException("Timed out while trying to acquire the lock.", cause);
            default:
                // Any other classId treats the input as a cursor whose first column holds byte
                // blobs and joins them in row order. Example: rows of 3 and 2 bytes give total 5
                // and a 5-byte array with the second blob starting at offset 3.
                Cursor cursor = (Cursor) input;
                StoreEncoding cursorEncoding = RecordWriter.encoding;
                ArrayList blobs = new ArrayList();
                int total = 0;
                // The first pass only gathers blobs and sums their lengths so the result is
                // allocated once at exact size; an empty cursor yields a zero-length array.
                while (cursor.moveToNext()) {
                    byte[] blob = cursor.getBlob(0);
                    blobs.add(blob);
                    total += blob.length;
                }
                byte[] result = new byte[total];
                int offset = 0;
                for (int index = 0; index < blobs.size(); index++) {
                    byte[] chunk = (byte[]) blobs.get(index);
                    System.arraycopy(chunk, 0, result, offset, chunk.length);
                    offset += chunk.length;
                }
                return result;
        }
    }

    /**
     * Errors and results delivered here are ignored.
     */
    @Override
    public final void onError(Exception exception) {
    }

    @Override
    public final void onResult(Result result) {
    }

    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        DataEncoder encoder = ReportParsers.ENCODER;
        jsonReader.beginObject();
        String arch = null;
        String buildId = null;
        String libraryName = null;
        // Keeps arch, libraryName and buildId and skips every other property; a repeated key keeps
        // its last value.
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            switch (nextName) {
                case "libraryName":
                    String nextString = jsonReader.nextString();
                    Objects.requireNonNull(nextString, "Null libraryName");
                    libraryName = nextString;
                    continue;
                case "arch":
                    String nextString2 = jsonReader.nextString();
                    Objects.requireNonNull(nextString2, "Null arch");
                    arch = nextString2;
                    continue;
                case "buildId":
                    String nextString3 = jsonReader.nextString();
                    Objects.requireNonNull(nextString3, "Null buildId");
                    buildId = nextString3;
                    continue;
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        // Lists missing names in the fixed order arch, libraryName, buildId; for example, with
        // only libraryName present the message ends with " arch buildId".
        String missing = arch == null ? " arch" : "";
        if (libraryName == null) {
            missing = missing.concat(" libraryName");
        }
        if (buildId == null) {
            missing = TextUtil.concat(missing, " buildId");
        }
        // BuildIdInfo is built only when all three properties were found.
        if (missing.isEmpty()) {
            return new BuildIdInfo(arch, libraryName, buildId);
        }
        throw new IllegalStateException("Missing required properties:".concat(missing));
    }

    @Override
    public final BundleConvertible fromBundle(Bundle bundle) {
        switch (this.classId) {
            case 6:
                // Case 6 rebuilds live-offset settings; absent keys fall back to Long.MIN_VALUE +
                // 1 for the offsets and -Float.MAX_VALUE for the speeds.
                long targetOffsetMs = bundle.getLong(MediaEntry.LiveSettings.KEY_TARGET_OFFSET_MS, -9223372036854775807L);
                long minOffsetMs = bundle.getLong(MediaEntry.LiveSettings.KEY_MIN_OFFSET_MS, -9223372036854775807L);
                long maxOffsetMs = bundle.getLong(MediaEntry.LiveSettings.KEY_MAX_OFFSET_MS, -9223372036854775807L);
                float minPlaybackSpeed = bundle.getFloat(MediaEntry.LiveSettings.KEY_MIN_PLAYBACK_SPEED, -3.4028235E38f);
                float maxPlaybackSpeed = bundle.getFloat(MediaEntry.LiveSettings.KEY_MAX_PLAYBACK_SPEED, -3.4028235E38f);
                MediaEntry.LiveSettings liveSettings = new MediaEntry.LiveSettings(targetOffsetMs, minOffsetMs,
                        maxOffsetMs, minPlaybackSpeed, maxPlaybackSpeed);
                return liveSettings;
            default:
                // Every other classId rebuilds audio settings; a missing key gives 0 for content
                // type, flags and spatialization and 1 for usage and capture policy, so an empty
                // Bundle yields AudioSettings(0, 0, 1, 1, 0).
                String contentTypeKey = AudioSettings.KEY_CONTENT_TYPE;
                int contentType = bundle.containsKey(contentTypeKey) ? bundle.getInt(contentTypeKey) : 0;
                String flagsKey = AudioSettings.KEY_FLAGS;
                int flags = bundle.containsKey(flagsKey) ? bundle.getInt(flagsKey) : 0;
                String usageKey = AudioSettings.KEY_USAGE;
                int usage = bundle.containsKey(usageKey) ? bundle.getInt(usageKey) : 1;
                String capturePolicyKey = AudioSettings.KEY_CAPTURE_POLICY;
                int capturePolicy = bundle.containsKey(capturePolicyKey) ? bundle.getInt(capturePolicyKey) : 1;
                String spatializationKey = AudioSettings.KEY_SPATIALIZATION;
                int spatialization = bundle.containsKey(spatializationKey) ? bundle.getInt(spatializationKey) : 0;
                return new AudioSettings(contentType, flags, usage, capturePolicy, spatialization);
        }
    }

    @Override
    public final boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        CallbackHub predicate = AudioExtractor.REQUIRED_FRAME_PREDICATE;
        // Accepts two identifier families, 67,79,77 and 77,76,76, whose fourth id must be 77 or 84
        // respectively unless majorVersion is 2, where any fourth id passes. Example: ids
        // 67,79,77,0 pass only with majorVersion 2.
        if ((id0 != 67 || id1 != 79 || id2 != 77 || (id3 != 77 && majorVersion != 2)) && (id0 != 77 || id1 != 76 || id2 != 76 || (id3 != 84 && majorVersion != 2))) {
            return false;
        }
        return true;
    }

    @Override
    public final void f(boolean isEnabled) {
        // Does nothing when isEnabled is false; otherwise, unless FeatureState is reported as
        // crashing, it sets the enabled flag before calling start and hands any throwable from
        // either step to handleThrowable instead of propagating it.
        if (isEnabled) {
            FeatureState featureState = FeatureState.INSTANCE;
            if (!ReflectionUtil.isObjectCrashing(FeatureState.class)) {
                try {
                    FeatureState.enabled.set(true);
                    FeatureState.start();
                } catch (Throwable error) {
                    ReflectionUtil.handleThrowable(FeatureState.class, error);
                }
            }
        }
    }

    @Override
    public final Object then(Task task) throws Exception {
        switch (this.classId) {
            // Case 12 passes a successful task's result through; a failed task without an
            // exception is treated as cancelled.
            case 12:
                SecureRandom secureRandom = StatusUtil.RANDOM;
                if (task.isSuccessful()) {
                    return (Void) task.getResult();
                }
                Exception exception = task.getException();
                if (exception == null) {
                    throw new CancellationException("Task was cancelled.");
                }
                // Status-carrying exceptions are converted through exceptionFromStatus first;
                // anything not already a b_2 is then wrapped in a new b_2 with code UNKNOWN,
                // keeping its message and the original as cause.
                if (exception instanceof StatusException) {
                    exception = StatusUtil.exceptionFromStatus(((StatusException) exception).getStatus());
                } else if (exception instanceof StatusRuntimeException) {
                    exception = StatusUtil.exceptionFromStatus(((StatusRuntimeException) exception).getStatus());
                }
                if (exception instanceof com.google.firebase.firestore.b_2) {
                    throw exception;
                }
                throw new com.google.firebase.firestore.b_2(exception.getMessage(),
                        com.google.firebase.firestore.b_2.a_2.UNKNOWN, exception);
            default:
                // Every other classId ignores the task and returns the boxed integer 403.
                Object lock = RemoteState.LOCK;
                return 403;
        }
    }
}
