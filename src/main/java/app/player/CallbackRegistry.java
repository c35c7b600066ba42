/*
 * Keeps a list of ListenerTask objects and runs each through a ListenerRemover when
 * notifyListeners is called. Tasks that report completion lower pendingCount, and once it reaches
 * zero the tasks queued in pendingRemovals are dropped from listeners.
 */
package app.player;

import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import threading.Threads;

public final class CallbackRegistry {

        public final Context context;
        public final ArrayList listeners = new ArrayList();
        private final CopyOnWriteArrayList wrappers = new CopyOnWriteArrayList();
        public final ArrayList pendingRemovals = new ArrayList();
        public final Object completionCallback = new Object() {
        };
        /**
         * Lowered by ListenerRemover, under this object's lock, each time a task's execute returns
         * true.
         */
        public int pendingCount;
        public static CallbackRegistry instance;



        public void notifyListeners() {
            Iterator iterator;
            // ListenerRemover changes listeners under this lock, so the copy is taken under it too.
            synchronized (this) {
                // Works on a snapshot, so listeners added or removed while the pass runs do not
                // change which tasks it visits.
                iterator = new ArrayList(this.listeners).iterator();
            }

            while(iterator.hasNext()) {
                ListenerTask task = (ListenerTask)iterator.next();
                ListenerRemover taskRunnable = new ListenerRemover( this, task);
                // Keep the tasks off the main thread
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    Threads.backgroundExecutor.execute(taskRunnable);
                    continue;
                }
                taskRunnable.run();
            }

        }

        public CallbackRegistry(Context context) {
            this.context = context;
        }
    }
