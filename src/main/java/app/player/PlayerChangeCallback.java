/*
 * Finishes a change of playing content. On success it tags the state's JSON event and sends it as
 * a playerContentChange event. On failure it closes the manager's open channel session so that it
 * resets. In both cases it reports to the state's callback, unless building the event fails.
 */
package app.player;

import connection.ChannelSession;
import connection.Session;

import org.json.JSONObject;

public final class PlayerChangeCallback implements ResponseCallback<Boolean> {

    public final PlayerHost.ContentChangeState state;

    public PlayerChangeCallback(PlayerHost.ContentChangeState state) {
        this.state = state;
    }

    @Override
    public void onError(PlayerError error) {
        PlayerManager manager = PlayerHost.manager;
        Session session = manager.session;
        if (session != null) {
            ChannelSession channel = (ChannelSession) session;
            if (channel.isOpen()) {
                channel.setCloseListener(new ExecutorResetCallback(manager));
                channel.close();
            }
        }
        PlayerHost.ContentChangeState state = this.state;
        ResponseCallback callback = state.callback;
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(Boolean data) {
        PlayerHost.ContentChangeState state = this.state;
        PlayerHost host = state.host;
        JSONObject event = state.data;
        // The state's own JSONObject is changed in place, so these keys remain on it after
        // sending.
        try {
            event.put("subEvent", "CHANGEPLAYINGCONTENT");
            event.put("playerType", androidx.emoji2.text.n_2.k(host.playerType));
        } catch (Exception exception) {
            // If either put throws, nothing is sent and the callback is not told.
            return;
        }
        PlayerHost.manager.sendEvent(event, "playerContentChange");
        ResponseCallback callback = state.callback;
        if (callback != null) {
            callback.onSuccess(true);
        }
    }
}
