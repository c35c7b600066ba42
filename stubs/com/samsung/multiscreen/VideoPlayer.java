// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the listener but never calls it, so no player event reaches the app, unlike the SDK, which
 * forwards the TV player's events to it.
 */
public class VideoPlayer extends Player {
    private OnVideoPlayerListener listener;

    public VideoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnVideoPlayerListener listener) {
        this.listener = listener;
    }

    public interface OnVideoPlayerListener {
        void onError(Error error);
        void onStop();
        void onPlay();
        void onPause();
        void onCurrentPlaying(JSONObject jsonObject, String s);
        void onPlayerInitialized();
        void onCurrentPlayTime(int time);
        void onStreamingStarted(int time);
        void onStreamCompleted();
        void onGetList(JSONArray jsonArray);
        void onAddToList(JSONObject jsonObject);
        void onRemoveFromList(JSONObject jsonObject);
        void onClearList();
        void onPrevious();
        void onNext();
        void onControlStatus(int status, boolean flag, Player.RepeatMode repeatMode);
        void onPlayerChange(String s);
        void onApplicationSuspend();
        void onApplicationResume();
        void onBufferingStart();
        void onBufferingProgress(int percentage);
        void onBufferingComplete();
        void onRewind();
        void onForward();
        void onRepeat(Player.RepeatMode repeatMode);
        void onVolumeChange(int level);
        void onMute();
        void onUnMute();
    }
}
