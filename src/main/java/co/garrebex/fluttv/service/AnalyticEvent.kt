/*
 * Holds string event names for failures, one for each action, such as connecting to a device,
 * pressing a remote key, opening an app or casting media.
 */
package co.garrebex.fluttv.service

public class AnalyticEvent  {
    companion object {
        const val CONNECTION_FAIL = "connect_device_fail"
        const val PRESS_REMOTE_FAIL = "press_remote_fail"
        const val OPEN_CHANNEL_FAIL = "open_channel_fail"
        const val OPEN_HULU_FAIL = "open_hulu_fail"
        const val OPEN_YOUTUBE_FAIL = "open_youtube_fail"
        const val OPEN_NETFLIX_FAIL = "open_netflix_fail"
        const val CAST_VIDEO_FAIL = "cast_video_fail"
        const val CAST_PHOTO_FAIL = "cast_photo_fail"
        const val CAST_AUDIO_FAIL = "cast_audio_fail"
    }
}
