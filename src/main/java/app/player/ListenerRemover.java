/*
 * Runs one ListenerTask for a CallbackRegistry; when the task reports completion, it counts it off
 * and purges queued removals once no completions remain pending.
 */
package app.player;

import java.util.ArrayList;
import java.util.Iterator;

public final class ListenerRemover implements Runnable {
    public final CallbackRegistry registry;
    public final ListenerTask task;

    public ListenerRemover(CallbackRegistry regi, ListenerTask task) {
        this.registry = regi;
        this.task = task;
    }

    @Override
    public void run() {
        if (this.task.execute()) {
            CallbackRegistry regi = this.registry;
            int remaining;
            synchronized (regi) {
                remaining = --regi.pendingCount;
            }
            // Example: with pendingCount 1 the decrement yields 0 and the purge runs; with 3 it
            // yields 2 and nothing is removed.
            if (remaining <= 0) {
                synchronized (regi) {
                    if (!regi.pendingRemovals.isEmpty()) {
                        // Iterates a copy because entries are removed from pendingRemovals inside
                        // the loop; a task not found in listeners stays queued.
                        Iterator iterator = (new ArrayList(regi.pendingRemovals)).iterator();

                        while (iterator.hasNext()) {
                            ListenerTask task = (ListenerTask) iterator.next();
                            if (regi.listeners.remove(task)) {
                                regi.pendingRemovals.remove(task);
                            }
                        }
                    }
                }
            }
        }
    }
}
