/*
 * Clears the manager's updating flag when an update request finishes, then on success either
 * resumes the player or reports the player type.
 */
package app.player;

public final class FlagResetCallback implements ResponseCallback<Boolean> {

    public final ResponseCallback callback;
    public final PlayerManager player;
    public final Explorer playerType;

    public FlagResetCallback(PlayerManager player, Explorer playerType) {
        this.player = player;
        this.callback = null;
        this.playerType = playerType;
    }

    @Override
    public void onError(PlayerError error) {
        player.updating = false;
        ResponseCallback callback = this.callback;
        if (callback != null) {
            callback.onError(error);
        }
    }

    @Override
    public void onSuccess(Boolean data) {
        player.updating = false;
        // If updateLock is true, resume receives the callback and playerType is not reported; the
        // check runs while holding the monitor of updateLock's current value.
        synchronized (player.updateLock) {
            if (player.updateLock) {
                player.resume(callback);
            } else {
                ResponseCallback callback = this.callback;
                if (callback != null) {
                    callback.onSuccess(playerType);
                }
            }
        }
    }
}
