/*
 * Adapts the Samsung multiscreen audio player callbacks to OnMediaPlayerListener. Only play,
 * pause, play time, streaming start, stream completion and buffering start are forwarded. Every
 * other callback only logs or does nothing. Errors are logged and never passed on, so the receiver
 * gets no signal when playback fails.
 */
package co.garrebex.fluttv.service.samsung

import android.util.Log
import com.samsung.multiscreen.Player
import com.samsung.multiscreen.AudioPlayer
import com.samsung.multiscreen.Error
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds one receiver for the object's lifetime and calls it directly, on whatever thread the SDK
 * delivers the callback.
 */
class OnAudioPlayerListener(private val mediaPlayerListener: OnMediaPlayerListener) : AudioPlayer.OnAudioPlayerListener {

    override fun onBufferingProgress(progress: Int) {

    }

    override fun onCurrentPlayTime(time: Int) {
        Log.d("OnAudioPlayerListener", "onCurrentPlayTime " + time)
        // Passes the time through unchanged, in the unit the SDK reports.
        mediaPlayerListener.onCurrentPlayTime(time)
    }

    override fun onCurrentPlaying(jsonObject: JSONObject, s: String) {
        Log.d("OnAudioPlayerListener", "onCurrentPlaying: " + jsonObject + ", " + s)
    }

    override fun onStreamCompleted() {
        Log.d("OnAudioPlayerListener", "onStreamCompleted")
        // The SDK's onStreamCompleted is reported to the receiver as onStreamingCompleted.
        mediaPlayerListener.onStreamingCompleted()
    }

    override fun onStreamingStarted(time: Int) {
        Log.d("OnAudioPlayerListener", "onStreamingStarted " + time)
        mediaPlayerListener.onStreamingStarted(time)
    }

    override fun onBufferingStart() {
        Log.d("OnAudioPlayerListener", "onBufferingStart")
        // The receiver's onStart marks the start of buffering. Buffering completion, below, is
        // only logged.
        mediaPlayerListener.onStart()
    }

    override fun onBufferingComplete() {
        Log.d("OnAudioPlayerListener", "onBufferingComplete")
    }

    override fun onStop() {
        Log.d("OnAudioPlayerListener", "onStop")
    }

    override fun onMute() {
        Log.d("OnAudioPlayerListener", "onMute")
    }

    override fun onUnMute() {
        Log.d("OnAudioPlayerListener", "onUnMute")
    }

    override fun onPause() {
        Log.d("OnAudioPlayerListener", "onPause")
        mediaPlayerListener.onPause()
    }

    override fun onPlay() {
        Log.d("OnAudioPlayerListener", "onPlay")
        mediaPlayerListener.onPlay()
    }

    override fun onPrevious() {

    }

    override fun onNext() {

    }

    override fun onPlayerInitialized() {
        Log.d("OnAudioPlayerListener", "onPlayerInitialized")
    }

    override fun onError(error: Error) {
        // Logged at error level only; the receiver is not told.
        Log.e("OnAudioPlayerListener", "onError : " + error.toString())
    }

    override fun onPlayerChange(s: String) {
        Log.d("OnAudioPlayerListener", "onPlayerChange: " + s)
    }

    /**
     * This and the list, shuffle, repeat, control-status, volume and app-lifecycle callbacks below
     * neither log nor forward.
     */
    override fun onGetList(jsonArray: JSONArray) {

    }

    override fun onAddToList(jsonObject: JSONObject) {

    }

    override fun onRemoveFromList(jsonObject: JSONObject) {

    }

    override fun onClearList() {

    }

    override fun onShuffle(toggleShuffle: Boolean?) {

    }

    override fun onRepeat(repeatMode: Player.RepeatMode) {

    }

    override fun onControlStatus(mode: Int, hasNext: Boolean?, hasPrevious: Boolean?, RepeatMode: Player.RepeatMode?) {

    }

    override fun onVolumeChange(level: Int) {
    }

    override fun onApplicationSuspend() {

    }

    override fun onApplicationResume() {

    }
}
