// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONArray;
import org.json.JSONObject;

public class AudioPlayer extends Player {
    private OnAudioPlayerListener listener;

    public AudioPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnAudioPlayerListener listener) {
        // Stored but never called here; the Smart View SDK reports the TV player's events to this
        // listener.
        this.listener = listener;
    }

    public interface OnAudioPlayerListener {
        void onBufferingProgress(int progress);
        void onCurrentPlayTime(int time);
        void onCurrentPlaying(JSONObject jsonObject, String s);
        void onStreamCompleted();
        void onStreamingStarted(int time);
        void onBufferingStart();
        void onBufferingComplete();
        void onStop();
        void onMute();
        void onUnMute();
        void onPause();
        void onPlay();
        void onPrevious();
        void onNext();
        void onPlayerInitialized();
        void onError(Error error);
        void onPlayerChange(String s);
        void onGetList(JSONArray jsonArray);
        void onAddToList(JSONObject jsonObject);
        void onRemoveFromList(JSONObject jsonObject);
        void onClearList();
        void onShuffle(Boolean toggleShuffle);
        void onRepeat(Player.RepeatMode repeatMode);
        void onControlStatus(int mode, Boolean hasNext, Boolean hasPrevious, Player.RepeatMode RepeatMode);
        void onVolumeChange(int level);
        void onApplicationSuspend();
        void onApplicationResume();
    }
}
