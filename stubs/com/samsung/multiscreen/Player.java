// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONObject;

/**
 * The TV's default media player application. The stand-in holds no channel to the TV: content
 * cannot be started (playContent answers with an error) and control commands go nowhere.
 */
public abstract class Player {
    public enum RepeatMode { repeatOff, repeatSingle, repeatAll }

    public static final int CONTENT_TYPE_AUDIO = 1;
    public static final int CONTENT_TYPE_VIDEO = 2;
    public static final int CONTENT_TYPE_PHOTO = 3;

    protected final Service service;
    protected final Uri uri;

    protected Player(Service service, Uri uri) {
        this.service = service;
        this.uri = uri;
    }

    /** Loads content described by args ("uri", "title", ...) of the given content type. */
    public void playContent(JSONObject args, int contentType, Result<Boolean> result) {
        if (result != null) {
            result.onError(Error.create(-1, "PLAYER_ERROR_PLAYER_NOT_LOADED", "no channel to the TV's media player"));
        }
    }

    public void play() { }

    public void pause() { }

    public void stop() { }
}
