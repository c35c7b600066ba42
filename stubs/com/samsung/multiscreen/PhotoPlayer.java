// Stand-in for the Samsung multiscreen (Smart View) SDK (com.samsung.multiscreen, not served by any registry): only the members the app calls.
package com.samsung.multiscreen;

import android.net.Uri;
import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoPlayer extends Player {
    private OnPhotoPlayerListener listener;

    public PhotoPlayer(Service service, Uri uri) {
        super(service, uri);
    }

    public void addOnMessageListener(OnPhotoPlayerListener listener) {
        // Stored but never called here; the Smart View SDK reports the TV player's events to this
        // listener.
        this.listener = listener;
    }

    public interface OnPhotoPlayerListener {
        void onCurrentPlaying(JSONObject jsonObject, String s);
        void onPlayerInitialized();
        void onError(Error error);
        void onPlay();
        void onPause();
        void onStop();
        void onPrevious();
        void onNext();
        void onGetList(JSONArray jsonArray);
        void onAddToList(JSONObject jsonObject);
        void onRemoveFromList(JSONObject jsonObject);
        void onClearList();
        void onControlStatus(int mode, Boolean hasPrevious);
        void onPlayerChange(String s);
        void onApplicationSuspend();
        void onApplicationResume();
        void onVolumeChange(int level);
        void onMute();
        void onUnMute();
    }
}
