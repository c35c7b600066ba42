/*
 * Combines several unrelated callbacks in one class. What its two Object slots hold depends on the
 * method called and, for subscribe, on kind. The get path is an LRU garbage collection pass. It
 * checks the collector's byte threshold, chooses how many sequence numbers to collect, and derives
 * one upper sequence bound from the delegate's targets and orphaned documents. It then removes
 * both up to that bound and logs how long each step took.
 */
package co.garrebex.fluttv.service.chromecast;

import android.util.SparseArray;

import androidx.fragment.app.d1_2;

import co.garrebex.fluttv.community.Device;
import co.garrebex.fluttv.service.roku.RokuRepository;

import com.applovin.impl.af_2;
import com.applovin.impl.gc_2;
import com.applovin.impl.r0_2;
import com.applovin.impl.s0_2;

import emitters.ValueSource;

import functions.Supplier;

import java.util.Locale;

import localstore.LruDelegate;
import localstore.LruGarbageCollector;
import localstore.SequenceConsumer;
import localstore.SequenceSink;
import localstore.TargetCache;
import localstore.TargetRecord;

import logging.ConnectSdkService;

import mediautil.Listeners;

import playerevents.PlayerListener;

import sources.ValueOnSubscribe;

import text.StringBuilders;

import transport.TextBuilders;

public final class ChromecastAdapter implements ValueOnSubscribe, gc_2.a_2, Listeners.Event, Supplier {

    /**
     * Each method casts this slot to a different type, so the instance must be built for the
     * method it is handed to.
     */
    public final Object target;

    public final Object argument;
    /**
     * Chooses the subscribe branch: 0 connects through the Chromecast repository, and any other
     * value runs the Roku device action.
     */
    public final int kind;

    public ChromecastAdapter(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Casts both slots and the incoming value and passes them to a static helper. A slot of the
     * wrong type throws ClassCastException here.
     */
    @Override
    public final void a(Object value) {
        r0_2.e0((s0_2.a_2) this.target, (af_2) this.argument, (s0_2) value);
    }

    @Override
    public final void subscribe(ValueSource.Emitter emitter) {
        int kind = this.kind;
        Object device = this.argument;
        Object repository = this.target;
        switch (kind) {
            case 0:
                ChromeCastRepository.runConnect((ChromeCastRepository) repository, (Device) device, emitter);
                return;
            default:
                RokuRepository.runForDevice((RokuRepository) repository, (Device) device, emitter);
                return;
        }
    }

    @Override
    public final Object get() {
        TargetCache cache = (TargetCache) this.target;
        LruGarbageCollector collector = (LruGarbageCollector) this.argument;
        SparseArray<TargetRecord> targets = cache.targets;
        long threshold = collector.params.minBytesThreshold;
        // A threshold of -1 turns collection off before the delegate's byte size is read.
        if (threshold == -1) {
            ConnectSdkService.log(1, "LruGarbageCollector", "Garbage collection skipped; disabled");
            return new LruGarbageCollector.Results();
        }
        LruDelegate delegate = collector.delegate;
        long cacheSize = delegate.getByteSize();
        long minThreshold = collector.params.minBytesThreshold;
        // For example, with a 100 MB threshold and a 60 MB cache nothing is removed; the pass runs
        // only once the size reaches the threshold.
        if (cacheSize < minThreshold) {
            StringBuilder message = StringBuilders.of("Garbage collection skipped; Cache size ", cacheSize, " is lower than threshold ");
            message.append(minThreshold);
            ConnectSdkService.log(1, "LruGarbageCollector", message.toString());
            return new LruGarbageCollector.Results();
        }
        long startTime = System.currentTimeMillis();
        // Collect 10 percent of the sequence numbers, capped at 1000
        int requested = (int) ((10 / 100.0f) * delegate.getSequenceNumberCount());
        // Takes 10 percent of the sequence number count, truncated by the int cast, then caps it.
        // A count of 25000 gives 2500, which is logged and reduced to 1000; 5000 gives 500; 9
        // gives 0.
        int toCollect = 1000;
        if (requested > 1000) {
            ConnectSdkService.log(1, "LruGarbageCollector", d1_2.h("Capping sequence numbers to collect down to the maximum of 1000 from ", requested));
        } else {
            toCollect = requested;
        }
        long countedTime = System.currentTimeMillis();
        // Stays -1 when nothing is to be collected, and is still passed to both removal calls
        // below.
        long upperBound = -1;
        if (toCollect != 0) {
            LruGarbageCollector.RollingSequenceBuffer buffer = new LruGarbageCollector.RollingSequenceBuffer(toCollect);
            // Targets and orphaned documents feed the same buffer, sized to toCollect, so one
            // bound covers both.
            delegate.forEachTarget(new SequenceConsumer(buffer, 2));
            delegate.forEachOrphanedDocument(new SequenceSink(buffer, 0));
            // The head of the buffer's queue becomes the bound given to removeTargets and
            // removeOrphanedDocuments.
            upperBound = buffer.queue.peek().longValue();
        }
        long determinedTime = System.currentTimeMillis();
        int removedTargets = delegate.removeTargets(upperBound, targets);
        long targetsRemovedTime = System.currentTimeMillis();
        int removedDocuments = delegate.removeOrphanedDocuments(upperBound);
        long endTime = System.currentTimeMillis();
        StringBuilder report = TextBuilders.of("LRU Garbage Collection:\n\tCounted targets in " + (countedTime - startTime) + "ms\n");
        Locale locale = Locale.ROOT;
        // Each duration is the gap between consecutive timestamps, so the first figure covers only
        // the computation of toCollect. The removal counts appear only in this log, because every
        // return builds Results with no arguments.
        ConnectSdkService.log(1, "LruGarbageCollector", TextBuilders.of(TextBuilders.of(TextBuilders.of(report.append(String.format(locale, "\tDetermined least recently used %d sequence numbers in %dms\n", Integer.valueOf(toCollect), Long.valueOf(determinedTime - countedTime))).toString()).append(String.format(locale, "\tRemoved %d targets in %dms\n", Integer.valueOf(removedTargets), Long.valueOf(targetsRemovedTime - determinedTime))).toString()).append(String.format(locale, "\tRemoved %d documents in %dms\n", Integer.valueOf(removedDocuments), Long.valueOf(endTime - targetsRemovedTime))).toString()).append(String.format(locale, "Total Duration: %dms", Long.valueOf(endTime - startTime))).toString());
        return new LruGarbageCollector.Results();
    }

    /**
     * Only casts the listener, which throws for null or for a non-PlayerListener.
     */
    @Override
    public final void invoke(Object listener) {
        ((PlayerListener) listener).getClass();
    }
}
