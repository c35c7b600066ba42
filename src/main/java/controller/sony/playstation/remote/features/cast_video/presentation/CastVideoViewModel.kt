/*
 * Drives a video-casting screen: each UI action becomes a new copy of one CastVideoState flow, and
 * playback commands go to the repository of the ConnectSdkViewModel. FetchGetVideos loads albums
 * on the IO dispatcher. On its first call only, it also starts MediaStateCollector and
 * SeekingInfoCollector with this view model. NextMedia, PreviousMedia, PlayPauseMedia and Reset
 * hand a ShowJalteDorPosition action to applyAction, so the index lookup and the enableNext and
 * enablePrevious flags are set in one branch. startPlayback builds a KtorServer URL for the chosen
 * local media and passes it to the repository.
 */
package controller.sony.playstation.remote.features.cast_video.presentation

import android.content.Context
import androidx.lifecycle.viewModelScope
import co.garrebex.fluttv.community.Community
import controller.sony.playstation.remote.features.local_image.presentation.pathOf
import app.base.BaseViewModel
import app.connect.ConnectSdkViewModel
import app.media2.LocalMedia
import logging.Logger2
import controller.sony.playstation.remote.ultil.server.KtorServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import lanravo.state.CastStateReset
import lanravo.state.MediaStateCollector
import lanravo.state.SeekingInfoCollector
import lanravo.state.CastVideoState

/**
 * Turns each CastVideoAction into a copy of _state, which getMutableState exposes; playback and
 * seeking go through connectSDKUseCase.
 */
class CastVideoViewModel(val connectSDKUseCase: ConnectSdkViewModel) : BaseViewModel<CastVideoState, Any?, CastVideoAction>() {

    val tag = "CastVideoViewModel"

    private val _state = MutableStateFlow(CastVideoState())

    /**
     * Set on the first FetchGetVideos so the two collectors are launched once per view model;
     * later fetches only reload albums.
     */
    private var initialized = false

    override fun handleAction(action: CastVideoAction) {
        when (action) {
            is CastVideoAction.FetchGetVideos -> {
                Logger2.tag(tag)
                Logger2.log("start get videos")

                viewModelScope.launch(Dispatchers.IO) {
                    // The loader receives this view model instead of returning a result, and it
                    // runs concurrently, so the albums are not yet in state when handleAction
                    // returns.
                    CastVideoAlbumLoader(action.context, this@CastVideoViewModel)()
                }

                if (!initialized) {
                    initialized = true

                    viewModelScope.launch(Dispatchers.IO) {
                        MediaStateCollector(this@CastVideoViewModel).listenMedia()
                    }

                    viewModelScope.launch(Dispatchers.IO) {
                        SeekingInfoCollector(this@CastVideoViewModel).listenSeeking()
                    }
                }
            }

            is CastVideoAction.ShowLoading -> {
                updateState(_state.value.copy(isCast = true))
            }

            is CastVideoAction.SelectAlbum -> {
                // An albumId missing from mapAlbums leaves state untouched, including
                // albumCurrent.
                val videos = _state.value.mapAlbums[action.album.albumId]
                if (videos != null) {
                    updateState(_state.value.copy(videos = videos, albumCurrent = action.album))
                }
            }

            is CastVideoAction.ShowJalteDor -> {
                // Turning casting off only clears isCast; the current video, index and media info
                // are kept.
                if (!action.isCast) {
                    updateState(_state.value.copy(isCast = false))
                } else {
                    // Playback starts only when both a video and a context are given; state below
                    // is updated either way.
                    if (action.video != null && action.context != null) {
                        startPlayback(action.video, action.context)
                    }

                    // Example: with 5 videos and videoIndex 4, enableNext is 4 > 4 = false and
                    // enablePrevious is true. videos must be non-null here or the !! throws.
                    if (action.video != null && action.videoIndex != null) {
                        updateState(
                            _state.value.copy(
                                isCast = true,
                                videoCurrent = action.video,
                                mediaStateInfo = null,
                                mediaSeekingInfo = null,
                                indexVideo = action.videoIndex,
                                enableNext = (_state.value.videos!!.size - 1) > action.videoIndex,
                                enablePrevious = action.videoIndex > 0
                            )
                        )
                    } else {
                        // Without both a video and an index, neighbours cannot be computed, so
                        // both navigation flags are off.
                        updateState(
                            _state.value.copy(
                                isCast = true,
                                videoCurrent = action.video,
                                mediaStateInfo = null,
                                mediaSeekingInfo = null,
                                indexVideo = action.videoIndex,
                                enableNext = false,
                                enablePrevious = false
                            )
                        )
                    }
                }
            }

            is CastVideoAction.ShowJalteDorPosition -> {
                if (action.indexVideo != null && action.context != null) {
                    // Media and seeking info are cleared before the new playback starts so values
                    // from the previous video are not kept.
                    updateState(
                        _state.value.copy(
                            mediaStateInfo = null,
                            mediaSeekingInfo = null
                        )
                    )
                    // The index must lie inside a non-null videos list or this line throws.
                    val video = _state.value.videos!![action.indexVideo]
                    startPlayback(video, action.context)
                    updateState(
                        _state.value.copy(
                            videoCurrent = video,
                            indexVideo = action.indexVideo,
                            enableNext = (_state.value.videos!!.size - 1) > action.indexVideo,
                            enablePrevious = action.indexVideo > 0
                        )
                    )
                } else {
                    // A missing index or context ends casting: the current video and index are
                    // cleared and navigation is disabled, while mediaStateInfo is left as is.
                    updateState(
                        _state.value.copy(
                            isCast = false,
                            videoCurrent = null,
                            indexVideo = null,
                            enableNext = false,
                            enablePrevious = false
                        )
                    )
                }
            }

            is CastVideoAction.ToggleExpanded -> {
                updateState(_state.value.copy(isShowAlbum = !_state.value.isShowAlbum))
            }

            is CastVideoAction.ToggleControls -> {
                updateState(_state.value.copy(isAutoPlay = !_state.value.isAutoPlay))
            }

            is CastVideoAction.ChangeSeek -> {
                // rqt must be non-null; the duration is null when no video is current.
                connectSDKUseCase.seek(Community.SeekingInfo(_state.value.videoCurrent?.duration, action.rqt!!), CastStateReset(this))
            }

            is CastVideoAction.NextMedia -> {
                // Example: indexVideo 2 with 3 videos gives 3, which fails the bound check, so
                // nothing happens; a null index does nothing either.
                val index = _state.value.indexVideo?.plus(1)
                if (index != null && index < (_state.value.videos?.size ?: 0)) {
                    applyAction(
                        CastVideoAction.ShowJalteDorPosition(
                            action.context, index
                        )
                    )
                }
            }

            is CastVideoAction.PreviousMedia -> {
                val index = _state.value.indexVideo?.minus(1)
                // The lower bound stops at the first video: indexVideo 0 gives -1 and the action
                // is ignored.
                if (index != null && index >= 0 && index < (_state.value.videos?.size ?: 0)) {
                    applyAction(
                        CastVideoAction.ShowJalteDorPosition(
                            action.context, index
                        )
                    )
                }
            }

            is CastVideoAction.PlayPauseMedia -> {
                // A finished video is restarted at the same index instead of toggled.
                if (_state.value.mediaStateInfo != null && _state.value.mediaStateInfo?.isFinish == true) {
                    applyAction(
                        CastVideoAction.ShowJalteDorPosition(
                            action.context, _state.value.indexVideo
                        )
                    )
                } else {
                    // Missing media info counts as not playing, so playPause receives false.
                    val isPlaying = _state.value.mediaStateInfo?.isPlaying == true
                    connectSDKUseCase.repository.playPause(isPlaying)
                }
            }

            is CastVideoAction.Refresh -> {
                updateState(_state.value.copy(isShowDialogSupport = false))
            }

            is CastVideoAction.CloseMedia -> {
                // Local state is cleared first, then the repository is asked to close the media.
                applyAction(CastVideoAction.Reset)
                connectSDKUseCase.repository.closeMedia()
            }

            is CastVideoAction.Reset -> {
                // Both arguments are null, so this takes the clearing branch of
                // ShowJalteDorPosition; autoplay is then turned off.
                applyAction(CastVideoAction.ShowJalteDorPosition(null, null))
                updateState(_state.value.copy(isAutoPlay = false))
            }
        }
    }

    /**
     * Sends the contentUri, thumbnail, title and KtorServer URL to the repository, then logs that
     * URL.
     */
    private fun startPlayback(video: LocalMedia, context: Context) {
        val contentUri = video.contentUri
        val url = KtorServer.videoUrl(context, contentUri)
        val title = pathOf(context, contentUri)
        // A missing mimeType is sent as an empty string.
        connectSDKUseCase.repository.playUri(contentUri, title, video.mimeType ?: "", url)
        Logger2.tag(tag)
        Logger2.log(url)
    }

    /**
     * Returns the _state instance itself, so holders of it see every later update.
     */
    override fun getMutableState(): MutableStateFlow<CastVideoState> = _state
}
