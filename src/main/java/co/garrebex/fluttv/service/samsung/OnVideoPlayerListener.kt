package co.garrebex.fluttv.service.samsung

import android.util.Log
import com.samsung.multiscreen.Player
import com.samsung.multiscreen.VideoPlayer
import com.samsung.multiscreen.Error
import org.json.JSONArray
import org.json.JSONObject

/**
 * Relays play, pause, play time, streaming start and end, and buffering start. Control, list,
 * volume, seek and lifecycle events are ignored.
 */
class OnVideoPlayerListener(private val mediaPlayerListener: OnMediaPlayerListener) : VideoPlayer.OnVideoPlayerListener {
    /**
     * Occurs when an error happens during player initialization or media play.
     */
    override fun onError(error: Error) {
        // Errors are only logged, so callers of mediaPlayerListener see no failure.
        Log.e("OnVideoPlayerListener", error.message)
    }

    /**
     * Occurs when users stop the player.
     */
    override fun onStop() {

    }

    /**
     * Occurs when users run the player, which has previously been paused or stopped.
     */
    override fun onPlay() {
        Log.d("OnVideoPlayerListener", "onPlay")
        mediaPlayerListener.onPlay()
    }

    /**
     * Occurs when users pause the player.
     */
    override fun onPause() {
        Log.d("OnVideoPlayerListener", "onPause")
        mediaPlayerListener.onPause()
    }

    /**
     * Occurs when the current playing media item is changed.
     */
    override fun onCurrentPlaying(jsonObject: JSONObject, s: String) {
        // Sends no onStart here, since video reports onStart from onBufferingStart instead.
        Log.d("OnVideoPlayerListener", "onCurrentPlaying  " + jsonObject + ", " + s)
    }

    /**
     * Occurs when the player is initialized.
     */
    override fun onPlayerInitialized() {
    }

    /**
     * Occurs to notify the current playing time.
     */
    override fun onCurrentPlayTime(time: Int) {
        Log.d("OnVideoPlayerListener", "onCurrentPlayTime " + time)
        // Passed through unchanged, in whatever unit the player reports.
        mediaPlayerListener.onCurrentPlayTime(time)
    }

    /**
     * Occurs when streaming is started.
     */
    override fun onStreamingStarted(time: Int) {
        Log.d("OnVideoPlayerListener", "onStreamingStarted  " + time)
        mediaPlayerListener.onStreamingStarted(time)
    }

    /**
     * Occurs when streaming is completed.
     */
    override fun onStreamCompleted() {
        Log.d("OnVideoPlayerListener", "onStreamCompleted")
        // Relayed as onStreamingCompleted, because the two interfaces name this event differently.
        mediaPlayerListener.onStreamingCompleted()
    }

    /**
     * Occurs when users play the list of players.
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
     * Occurs when users play the previous media player.
     */
    override fun onPrevious() {

    }

    /**
     * Occurs when users play the next media player.
     */
    override fun onNext() {

    }

    /**
     * Occurs when the control status of a player list changes.
     */
    override fun onControlStatus(status: Int, flag: Boolean, repeatMode: Player.RepeatMode) {

    }

    /**
     * Occurs when a player is switched to another player.
     */
    override fun onPlayerChange(s: String) {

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
     * Occurs when buffering starts.
     */
    override fun onBufferingStart() {
        // Fires onStart on every buffering start, not only the first, and without logging, unlike
        // the audio listener.
        mediaPlayerListener.onStart()
    }

    /**
     * Occurs when buffer data is in progress.
     */
    override fun onBufferingProgress(percentage: Int) {

    }

    /**
     * Occurs when buffer data has been completely collected.
     */
    override fun onBufferingComplete() {

    }

    /**
     * Occurs when users play rewound video.
     */
    override fun onRewind() {

    }

    /**
     * Occurs when users play forwarded video.
     */
    override fun onForward() {

    }

    /**
     * Occurs when users change Repeat mode.
     */
    override fun onRepeat(repeatMode: Player.RepeatMode) {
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
