/*
 * Declares the cast-video screen's actions as one sealed type: objects mark steps that need no
 * input, and data classes carry the Context, video, index or album they act on.
 */
package controller.sony.playstation.remote.features.cast_video.presentation

import android.content.Context
import app.media2.Album
import app.media2.LocalMedia

/**
 * Actions handled by CastVideoViewModel.handleAction.
 */
sealed class CastVideoAction {
    data class FetchGetVideos(val context: Context):CastVideoAction()

    object ShowLoading:CastVideoAction()
    /**
     * isCast defaults to true; video and videoIndex have no default and may be null.
     */
    data class ShowJalteDor(val isCast:Boolean = true, val video:LocalMedia?, val videoIndex:Int?, val context: Context?):CastVideoAction()
    data class ShowJalteDorPosition(val context: Context?, val indexVideo: Int?):CastVideoAction()
    object ToggleExpanded : CastVideoAction()
    object ToggleControls : CastVideoAction()
    data class SelectAlbum(val album: Album) : CastVideoAction()

    /**
     * rqt is nullable and defaults to null, so ChangeSeek() can be sent without a position.
     */
    data class ChangeSeek(val rqt:Long? = null):CastVideoAction()

    data class NextMedia(val context: Context?):CastVideoAction()
    data class PreviousMedia(val context: Context?):CastVideoAction()
    data class PlayPauseMedia(val context: Context?):CastVideoAction()
    object Refresh:CastVideoAction()
    object CloseMedia:CastVideoAction()
    object Reset:CastVideoAction()
}
