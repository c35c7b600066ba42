package co.garrebex.fluttv.service.samsung

import android.util.Log
import com.samsung.multiscreen.Error
import com.samsung.multiscreen.PhotoPlayer
import org.json.JSONArray
import org.json.JSONObject

/**
 * Photos forward only onCurrentPlaying, onPlay and onPause. This listener has no buffering or
 * play-time callback to relay.
 */
class OnPhotoPlayerListener(private val mediaPlayerListener: OnMediaPlayerListener) : PhotoPlayer.OnPhotoPlayerListener {
    /**
     * Occurs when the current playing media item is changed.
     */
    override fun onCurrentPlaying(jsonObject: JSONObject, s: String) {
        Log.d("OnPhotoPlayerListener", "onCurrentPlaying: " + jsonObject + ", " + s)
        // With no buffering callback, every change of shown item stands in for onStart, so it
        // fires once per item change.
        mediaPlayerListener.onStart()
    }

    /**
     * Occurs when the player is initialized.
     */
    override fun onPlayerInitialized() {

    }

    /**
     * Occurs when an error happens during player initialization or media play.
     */
    override fun onError(error: Error) {
        // Errors are only logged. mediaPlayerListener is not told.
        Log.e("OnAudioPlayerListener", error.message)
    }

    /**
     * Occurs when users play the player.
     */
    override fun onPlay() {
        Log.d("OnPhotoPlayerListener", "onPlay")
        mediaPlayerListener.onPlay()
    }

    /**
     * Occurs when users pause the player.
     */
    override fun onPause() {
        Log.d("OnPhotoPlayerListener", "onPause")
        mediaPlayerListener.onPause()
    }

    /**
     * Occurs when users stop the player.
     */
    override fun onStop() {

    }

    /**
     * Occurs when users play the previous photo.
     */
    override fun onPrevious() {

    }

    /**
     * Occurs when users play the next photo.
     */
    override fun onNext() {

    }

    /**
     * Occurs when a player gets the list of players.
     */
    override fun onGetList(jsonArray: JSONArray) {

    }

    /**
     * Occurs when a player is added to a player list.
     */
    override fun onAddToList(jsonObject: JSONObject) {

    }

    /**
     * Occurs when a player is removed from a player list.
     */
    override fun onRemoveFromList(jsonObject: JSONObject) {

    }

    /**
     * Occurs when a player list is deleted.
     */
    override fun onClearList() {

    }

    /**
     * Occurs when the control status of a player list changes.
     */
    override fun onControlStatus(mode: Int, hasPrevious: Boolean?) {

    }

    /**
     * Occurs when a player is switched to another player.
     */
    override fun onPlayerChange(s: String) {
        Log.d("OnPhotoPlayerListener", "onPlayerChange: " + s)
    }

    /**
     * Occurs when the running application is suspended.
     */
    override fun onApplicationSuspend() {

    }

    /**
     * Occurs when users return to a suspended app.
     */
    override fun onApplicationResume() {

    }

    /**
     * Occurs when the volume of the player is changed.
     */
    override fun onVolumeChange(level: Int) {

    }

    /**
     * Occurs when the mute setting of the player is changed to Muted.
     */
    override fun onMute() {

    }

    /**
     * Occurs when the mute setting of the player is changed to Unmuted.
     */
    override fun onUnMute() {

    }
}
