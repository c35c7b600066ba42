/*
 * Wraps a task so it runs with the executing thread lowered to Android background priority.
 */
package app.background;

public final class BackgroundPriorityRunnable implements Runnable
{
    public final Runnable runnable;

    public BackgroundPriorityRunnable(final Runnable runnable)
    {
        this.runnable = runnable;
    }

    @Override
    public final void run()
    {
        // The lowered priority stays on this thread after the task returns.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
