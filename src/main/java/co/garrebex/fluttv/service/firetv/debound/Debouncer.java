/*
 * Runs only the last task scheduled for each key: debounce schedules the task on a single
 * scheduler thread, stores its future under the key and cancels the future it replaced. A finished
 * task removes the map entry only if it still holds its own future.
 */
package co.garrebex.fluttv.service.firetv.debound;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class Debouncer {
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final ConcurrentHashMap<Object, Future<?>> delayedMap = new ConcurrentHashMap<>();

    private void runTask(Runnable task, Object key, AtomicReference<Future<?>> self) {
        try {
            task.run();
        } finally {
            // Sharing debounce's lock makes this wait until self and the map hold the new future,
            // so even a zero-delay task removes its own entry.
            synchronized (delayedMap) {
                delayedMap.remove(key, self.get());
            }
        }
    }

    public void debounce(final Object key, final Runnable runnable, long delay, TimeUnit timeUnit) {
        final Future<?> prev;
        synchronized (delayedMap) {
            final AtomicReference<Future<?>> self = new AtomicReference<>();
            self.set(scheduler.schedule(() -> runTask(runnable, key, self), delay, timeUnit));
            prev = delayedMap.put(key, self.get());
        }
        if (prev != null) {
            prev.cancel(true);
        }
    }

    public void  shutdown() {
        scheduler.shutdownNow();
    }
}
