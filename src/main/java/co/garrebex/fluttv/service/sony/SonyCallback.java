/*
 * Routes callbacks from several libraries to one target object chosen at construction, and most
 * methods only cast target and forward it. The apply method branches on tag: tags 2 and 3 go to
 * one of two static helpers, and any other tag drains a database cursor, recording each row as a
 * dropped event. The registerAnalytics method connects an analytics connector to a proxy,
 * scaleTimestamp turns microseconds into a sample index, and then copies one Task's outcome into a
 * TaskCompletionSource.
 */
package co.garrebex.fluttv.service.sony;

import analytics.AnalyticsConnector;
import analytics.ListenerHandle;

import analyticsevents.BlockingEventLogger;
import analyticsevents.BreadcrumbReceiver;
import analyticsevents.ConnectorEventLogger;

import android.database.Cursor;
import android.util.Log;

import breadcrumbs.BreadcrumbHandler;

import co.garrebex.mladkit.MLAdKit;

import com.applovin.impl.tl_2;
import com.connectsdk.service.webos.lgcast.common.utils.ProgressUtil;
import com.connectsdk.service.webos.lgcast.common.utils.TimerUtil;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ironsource.a0_2;
import com.ironsource.x_2;
import com.ironsource.xl_2;
import com.ironsource.y_2;

import crashanalytics.AnalyticsProxy;
import crashanalytics.AnalyticsReceiver;

import emitters.StreamSource;

import errors.ErrorCodes;

import extract.SeekHelper;
import extract.StreamInfo;

import functions.AdSignalListener;

import inject.LazyValue;
import inject.ValueProvider;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import logging.CrashLogger;

import mediaplayer.MediaInfo;
import mediaplayer.PlaybackEngine;

import mediautil.ListenerRegistry;
import mediautil.MediaUtil;

import reactive.Listener;

import records.RecordWriter;

public final class SonyCallback implements Listener, OnAdInspectorClosedListener, AdSignalListener,
        TimerUtil.TimerListener, RecordWriter.Function, ListenerRegistry.Callback, SeekHelper.TimestampScaler,
        LazyValue.Handler, Continuation, a0_2 {

    public final int tag;
    public final Object target;

    /**
     * Unlike the three-argument adapters, this constructor takes target before tag; only apply
     * reads tag.
     */
    public SonyCallback(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public x_2 a(y_2 request) {
        return xl_2.k((xl_2) target, request);
    }

    @Override
    public Object apply(Object value) {
        return switch (tag) {
            case 2 -> com.applovin.impl.sdk.ad.b_2.C((AdSignalListener) target, (tl_2) value);
            case 3 -> com.applovin.impl.sdk.ad.b_2.L((com.applovin.impl.sdk.ad.b_2) target, (tl_2) value);
            default -> {
                RecordWriter writer = (RecordWriter) target;
                Cursor cursor = (Cursor) value;
                // moveToNext starts from the position before the first row, so every row is
                // visited and an empty cursor records nothing; column 0 is read as the event id
                // and column 1 as its name.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(0);
                    String name = cursor.getString(1);
                    writer.recordDroppedEvent(id, ErrorCodes.Reason.MESSAGE_TOO_OLD, name);
                }
                // The default branch runs only for its effect on the writer, so it yields null.
                yield null;
            }
        };

    }

    @Override
    public long scaleTimestamp(long timeUs) {
        StreamInfo info = (StreamInfo) target;
        // Multiplies before dividing so that fractions of a second are kept, then clamps to the
        // last valid sample. For example, timeUs 1,500,000 at sampleRate 44,100 gives 66,150,
        // which is capped at sampleCount - 1 if that is smaller; a negative time clamps to 0.
        return MediaUtil.clamp((timeUs * info.sampleRate) / 1000000L, 0L, info.sampleCount - 1L);
    }

    @Override
    public void registerAnalytics(ValueProvider provider) {
        AnalyticsProxy proxy = (AnalyticsProxy) target;
        CrashLogger logger = CrashLogger.instance;
        logger.debug("AnalyticsConnector now available.");
        AnalyticsConnector connector = (AnalyticsConnector) provider.get();
        ConnectorEventLogger eventLogger = new ConnectorEventLogger(connector);
        AnalyticsReceiver receiver = new AnalyticsReceiver();
        // The "clx" origin is tried first. A null handle means registration under that origin
        // failed, so the code retries with the "crash" origin.
        ListenerHandle handle = connector.registerListener("clx", receiver);
        if (handle == null) {
            // Level 3 is Log.DEBUG, so this message appears only when debug logging is enabled for
            // the tag.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                        null);
            }
            handle = connector.registerListener("crash", receiver);
            // When only the fallback origin succeeds, a warning suggests updating the Analytics
            // SDK, but the handle is still used.
            if (handle != null) {
                Log.w("FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                        null);
            }
        }
        if (handle != null) {
            logger.debug("Registered Firebase Analytics listener.");
            BreadcrumbReceiver breadcrumbReceiver = new BreadcrumbReceiver();
            BlockingEventLogger blockingLogger = new BlockingEventLogger(eventLogger, TimeUnit.MILLISECONDS);
            // Holding the proxy's lock means that the pending handlers are copied and all four
            // logger and receiver fields are set as one step, as seen by other code that
            // synchronizes on the proxy.
            synchronized (proxy) {
                // Each handler queued on the proxy before the connector existed is registered with
                // the new breadcrumb receiver.
                for (BreadcrumbHandler handler : (ArrayList<BreadcrumbHandler>) proxy.pendingHandlers) {
                    breadcrumbReceiver.registerHandler(handler);
                }
                receiver.breadcrumbReceiver = breadcrumbReceiver;
                receiver.eventLogger = blockingLogger;
                proxy.breadcrumbSource = breadcrumbReceiver;
                proxy.eventLogger = blockingLogger;
            }
        } else {
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
        }
    }

    @Override
    public void invoke(Object listener) {
        ((PlaybackEngine.StateListener) listener).onMediaInfoChanged((MediaInfo) target);
    }

    @Override
    public void onAdInspectorClosed(AdInspectorError adInspectorError) {
        MLAdKit.handleInspectorClosed((MLAdKit) target, adInspectorError);
    }

    @Override
    public void onTime() {
        ProgressUtil.b((ProgressUtil) target);
    }

    @Override
    public Object then(Task task) {
        TaskCompletionSource source = (TaskCompletionSource) target;
        // A failed task with no exception leaves the source untouched. The trySet methods do
        // nothing on a source that is already complete instead of throwing, so a repeated
        // completion is harmless.
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }

    @Override
    public void attachListener(StreamSource.StreamEmitter emitter) {
        SonyRepository.runAnalytics(((SonyRepository) target), emitter);
    }
}
