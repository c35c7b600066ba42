/*
 * Holds only a kind code and implements many single-method callback interfaces, each of which
 * branches on kind or ignores it. fromBundle rebuilds clipping settings (6), a score rating (7) or
 * a track group list (any other). f starts an app tracker (3), or else a one-time startup monitor
 * with a periodic task. apply forwards to static helpers (1, 2), reads a cursor (5, 12) or encodes
 * a report to bytes. then, read and subscribe ignore kind.
 */
package co.garrebex.fluttv.service.chromecast;

import actions.ActionSource;

import android.database.Cursor;
import android.os.Bundle;
import android.util.JsonReader;

import arch.Function;

import com.applovin.impl.sdk.ad.b_2;
import com.applovin.impl.tl_2;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import encoding.Encoder;

import eventstore.RecordWriter;

import fbcore.SdkConfig;
import fbcore.SdkState;

import functions.Converter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import json.JsonParsers;

import localstore.Route2;

import media.Bundleable;
import media.MediaEntry;
import media.RatingBase;
import media.ScoreRating;

import mediautil.BundleLists;
import mediautil.Checks;
import mediautil.Flags;
import mediautil.Listeners;

import monitor.PeriodicTask;
import monitor.StartupMonitor;

import playerevents.PlayerListener;

import reporting.ReportEncoding;

import reportmodel.Report;

import results.TaskResult;

import safety.ReflectionUtil;

import sources.ActionOnSubscribe;

import tracking.AppTracker;

import tracks.TrackGroup;
import tracks.TrackGroupList;

import transportapi.Transformer;

public final class ChromecastTaskDispatcher implements ActionOnSubscribe, Function, com.facebook.internal.l_2.a_2, RecordWriter.Operation, Bundleable.Creator, Listeners.FinishedEvent, JsonParsers.ObjectReader, Continuation, Converter, Transformer {

    /**
     * Chooses the branch in fromBundle, f and apply, and the same value means different things in
     * each.
     */
    public final int kind;

    public ChromecastTaskDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Casts the listener and does nothing else; flags are not read.
     */
    @Override
    public final void invoke(Object listener, Flags flags) {
        PlayerListener playerListener = (PlayerListener) listener;
    }

    @Override
    public final Object read(JsonReader reader) {
        return JsonParsers.parse(reader);
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        boolean startValid;
        boolean endValid;
        boolean typeValid;
        switch (this.kind) {
            case 6:
                MediaEntry.Clipping.Builder builder = new MediaEntry.Clipping.Builder();
                MediaEntry.Clipping defaults = MediaEntry.Clipping.DEFAULT;
                long defaultStart = defaults.start;
                String startKey = MediaEntry.Clipping.KEY_START;
                // Keys missing from the bundle fall back to the values in Clipping.DEFAULT.
                long start = bundle.getLong(startKey, defaultStart);
                // Start must be zero or more; a negative start fails the check before the builder
                // is set.
                if (start >= 0) {
                    startValid = true;
                } else {
                    startValid = false;
                }
                Checks.checkArgument(startValid);
                builder.start = start;
                long defaultEnd = defaults.end;
                String endKey = MediaEntry.Clipping.KEY_END;
                long end = bundle.getLong(endKey, defaultEnd);
                // End accepts Long.MIN_VALUE as well as any non-negative value: -5 fails, while 0
                // and Long.MIN_VALUE pass.
                if (end == Long.MIN_VALUE || end >= 0) {
                    endValid = true;
                } else {
                    endValid = false;
                }
                Checks.checkArgument(endValid);
                builder.end = end;
                boolean defaultRelativeToLive = defaults.relativeToLive;
                String relativeToLiveKey = MediaEntry.Clipping.KEY_RELATIVE_TO_LIVE;
                builder.relativeToLive = bundle.getBoolean(relativeToLiveKey, defaultRelativeToLive);
                boolean defaultRelativeToDefault = defaults.relativeToDefault;
                String relativeToDefaultKey = MediaEntry.Clipping.KEY_RELATIVE_TO_DEFAULT;
                builder.relativeToDefault = bundle.getBoolean(relativeToDefaultKey, defaultRelativeToDefault);
                boolean defaultStartsAtKeyFrame = defaults.startsAtKeyFrame;
                String startsAtKeyFrameKey = MediaEntry.Clipping.KEY_STARTS_AT_KEY_FRAME;
                builder.startsAtKeyFrame = bundle.getBoolean(startsAtKeyFrameKey, defaultStartsAtKeyFrame);
                return new MediaEntry.ClippingProperties(builder);
            case 7:
                String scoreKey = ScoreRating.KEY_SCORE;
                // The stored type must be exactly 1; a missing type reads as -1 and fails the
                // check.
                int type = bundle.getInt(RatingBase.KEY_TYPE, -1);
                if (type == 1) {
                    typeValid = true;
                } else {
                    typeValid = false;
                }
                Checks.checkArgument(typeValid);
                float score = bundle.getFloat(ScoreRating.KEY_SCORE, -1.0f);
                // -1.0f also marks a missing score, so an absent key and a stored -1.0 both give
                // the no-argument rating.
                if (score == -1.0f) {
                    return new ScoreRating();
                }
                return new ScoreRating(score);
            default:
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(TrackGroupList.KEY_GROUPS);
                // A missing groups key yields an empty list rather than a failure.
                if (parcelableArrayList == null) {
                    return new TrackGroupList();
                }
                // Rebuilds each bundle through TrackGroup.CREATOR and copies the results into an
                // array in list order.
                return new TrackGroupList((TrackGroup[]) BundleLists.fromBundles(TrackGroup.CREATOR, parcelableArrayList).toArray(new TrackGroup[0]));
        }
    }

    @Override
    public final void subscribe(ActionSource.Emitter emitter) {
        ChromeCastRepository.runPair(emitter);
    }

    @Override
    public final void f(boolean enabled) {
        switch (this.kind) {
            case 3:
                // In both branches a false flag does nothing.
                if (!enabled) {
                    return;
                }
                AppTracker tracker = AppTracker.instance;
                // Skips the start when ReflectionUtil.isBlocked reports the class. Any throwable
                // from starting goes to ReflectionUtil.handle instead of propagating.
                if (!ReflectionUtil.isBlocked(AppTracker.class)) {
                    try {
                        // active is set before start runs, so it is already true if start throws.
                        AppTracker.active = true;
                        AppTracker.instance.start();
                        return;
                    } catch (Throwable th) {
                        ReflectionUtil.handle(AppTracker.class, th);
                        return;
                    }
                } else {
                    return;
                }
            default:
                if (!enabled) {
                    return;
                }
                AtomicBoolean started = StartupMonitor.started;
                // The class lock together with getAndSet keeps concurrent callers from starting
                // the monitor or scheduling the task twice.
                synchronized (StartupMonitor.class) {
                    if (!ReflectionUtil.isBlocked(StartupMonitor.class)) {
                        try {
                            // Runs only once
                            if (!StartupMonitor.started.getAndSet(true)) {
                                SdkState state = SdkState.instance;
                                // init runs only when SdkConfig.isEnabled returns true; the
                                // periodic task below is scheduled either way unless its class is
                                // blocked.
                                if (SdkConfig.isEnabled()) {
                                    StartupMonitor.init();
                                }
                                int interval = PeriodicTask.interval;
                                if (!ReflectionUtil.isBlocked(PeriodicTask.class)) {
                                    try {
                                        // No initial delay, then 500 ms between the end of one run
                                        // and the start of the next, as scheduleWithFixedDelay
                                        // does.
                                        PeriodicTask.executor.scheduleWithFixedDelay(PeriodicTask.task, 0, 500, TimeUnit.MILLISECONDS);
                                    } catch (Throwable th2) {
                                        ReflectionUtil.handle(PeriodicTask.class, th2);
                                    }
                                }
                            }
                        } catch (Throwable th3) {
                            // Any throwable from the startup steps is passed to
                            // ReflectionUtil.handle instead of reaching the caller.
                            ReflectionUtil.handle(StartupMonitor.class, th3);
                        }
                    }
                }
                return;
        }
    }

    @Override
    public final Object apply(Object value) {
        switch (this.kind) {
            case 1:
                return b_2.B((tl_2) value);
            case 2:
                return b_2.T((tl_2) value);
            case 5:
                // Returns the boxed result of advancing the cursor, which is false once it moves
                // past the last row.
                return ((Cursor) value).moveToNext();
            case 12:
                Cursor cursor = (Cursor) value;
                int marker = Route2.marker;
                // Returns column 0 of the current row as a boxed Long; the cursor must already sit
                // on a row.
                return cursor.getLong(0);
            default:
                Report report = (Report) value;
                // Throws NullPointerException early for a null report, and the next check does the
                // same for an unset encoder.
                report.getClass();
                Encoder encoder = ReportEncoding.encoder;
                encoder.getClass();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                try {
                    // An IOException is dropped, and whatever bytes were written before it are
                    // returned.
                    encoder.encode(report, byteArrayOutputStream);
                } catch (IOException ignored) {
                }
                return byteArrayOutputStream.toByteArray();
        }
    }

    @Override
    public final Object then(Task task) {
        // A successful task yields a completed task holding the TaskResult's value; a failed one
        // passes its exception on.
        if (task.isSuccessful()) {
            return Tasks.forResult(((TaskResult) task.getResult()).value());
        }
        return Tasks.forException(task.getException());
    }
}
