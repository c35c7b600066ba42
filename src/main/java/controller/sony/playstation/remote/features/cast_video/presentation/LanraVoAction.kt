package controller.sony.playstation.remote.features.cast_video.presentation

import android.content.Context
import app.media2.Album
import app.media2.LocalMedia

/**
 * Actions handled by LanraVoViewModel.handleAction.
 */
sealed class LanraVoAction {
    data class FetchGetVideos(val context: Context):LanraVoAction()

    object ShowLoading:LanraVoAction()
    /**
     * When isCast is false, only the cast view is hidden and the other fields are ignored.
     */
    data class ShowJalteDor(val isCast:Boolean = true, val video:LocalMedia?, val videoIndex:Int?, val context: Context?):LanraVoAction()
    /**
     * A null context or indexVideo clears the current video and stops casting.
     */
    data class ShowJalteDorPosition(val context: Context?, val indexVideo: Int?):LanraVoAction()
    object ToggleExpanded : LanraVoAction()
    object ToggleControls : LanraVoAction()
    data class SelectAlbum(val album: Album) : LanraVoAction()

    /**
     * rqt must be non-null when this is dispatched.
     */
    data class ChangeSeek(val rqt:Long? = null):LanraVoAction()

    data class NextMedia(val context: Context?):LanraVoAction()
    data class PreviousMedia(val context: Context?):LanraVoAction()
    data class PlayPauseMedia(val context: Context?):LanraVoAction()
    object Refresh:LanraVoAction()
    object CloseMedia:LanraVoAction()
    object Reset:LanraVoAction()
}
