/*
 * Returns the player manager to a disconnected state when its channel closes, whatever exception
 * is passed.
 */
package app.player;

import java.util.concurrent.ExecutorService;

import listener.CloseListener;

public final class ExecutorResetCallback implements CloseListener {

    public final PlayerManager player;

    public ExecutorResetCallback(PlayerManager player) {
        this.player = player;
    }

    @Override
    public void onClose(Exception e) {
        PlayerManager player = this.player;
        PlaybackController.ExecutorState execState = player.executorState;
        ExecutorService ex = execState.executor;
        if (ex != null) {
            // shutdown lets already submitted tasks finish but refuses new ones, and nulling the
            // field makes a repeat close skip this step.
            ex.shutdown();
            execState.executor = null;
        }
        execState.active = false;
        player.session = null;
        player.ready = false;
        EventQueue eventQueue = player.eventQueue;
        eventQueue.listener = null;
        // Pending events are dropped, not delivered.
        eventQueue.queue.clear();
        if (player.stopping) {
            player.stopping = false;
        }
    }
}
