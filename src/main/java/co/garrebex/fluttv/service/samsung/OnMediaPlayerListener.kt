/*
 * Receiver for the playback events that the Samsung player listeners forward.
 */
package co.garrebex.fluttv.service.samsung

interface OnMediaPlayerListener {
    fun onPlay()
    fun onPause()
    fun onCurrentPlayTime(time: Int)
    fun onStreamingStarted(time: Int)
    fun onStreamingCompleted()
    fun onStart()
}
