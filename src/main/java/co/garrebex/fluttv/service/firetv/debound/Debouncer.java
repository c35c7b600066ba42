package co.garrebex.fluttv.service.firetv.debound;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Debouncer {
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private final ConcurrentHashMap<Object, Future<?>> delayedMap = new ConcurrentHashMap<>();

    private void runTask(Runnable task, Object key) {
        try {
            task.run();
        } finally {
            delayedMap.remove(key);
        }
    }

    public void debounce(final Object key, final Runnable runnable, long delay, TimeUnit timeUnit) {
        // Each call replaces the pending task for this key and cancels the earlier one,
        // interrupting it if it is already running, so only the last call within the delay runs.
        final Future<?> prev = delayedMap.put(key, scheduler.schedule(() -> runTask(runnable, key), delay, timeUnit));
        if (prev != null) {
            prev.cancel(true);
        }
    }

    public void  shutdown() {
        scheduler.shutdownNow();
    }
}
