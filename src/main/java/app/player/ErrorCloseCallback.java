/*
 * Wraps a ResponseCallback so that a failed request also closes the player manager's open channel
 * session, while success is passed on as true.
 */
package app.player;

import connection.ChannelSession;
import connection.Session;

public final class ErrorCloseCallback implements ResponseCallback<Boolean> {

    public final ResponseCallback callback;
    public final PlayerHost host;

    public ErrorCloseCallback(PlayerHost host, ResponseCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onError(PlayerError error) {
        PlayerManager manager = PlayerHost.manager;
        Session session = manager.session;
        if (session != null) {
            ChannelSession channel = (ChannelSession) session;
            if (channel.isOpen()) {
                // The listener is installed before closing, so the close resets the manager's
                // executor, session, ready flag and event queue.
                channel.setCloseListener(new ExecutorResetCallback(manager));
                channel.close();
            }
        }
        ResponseCallback callback = this.callback;
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(Boolean data) {
        ResponseCallback callback = this.callback;
        if (callback != null) {
            // Always reports true, whatever value arrived in data.
            callback.onSuccess(true);
        }
    }
}
