/*
 * Turns each CastAudioAction into a new CastAudioState copy through updateState. Casting starts in
 * startPlayback, which builds server URLs for a LocalMedia item and hands them to
 * connectSDKUseCase.repository. PreviousMedia and NextMedia never play anything themselves: they
 * pick an index and re-dispatch ShowCastAudioPosition through applyAction, which looks the item up
 * in state.audios, casts it and recomputes enableNext and enablePrevious. isShuffle and shotMode
 * only change how that index is chosen. FetchGetAudio loads albums on the IO dispatcher every
 * time, and on its first call it also launches three listener coroutines in viewModelScope.
 */
package controller.sony.playstation.remote.features.cast_audio.presentation

import android.content.Context
import androidx.lifecycle.viewModelScope
import selrario.CastAudioState
import selrario.ShotMode
import selrario.ViewModelUpdateAction
import selrario.getAlbumCoroutine
import selrario.listenAudioCoroutine
import selrario.listenSeekingCoroutine
import selrario.listenVolumeCoroutine
import app.base.BaseViewModel
import app.connect.ConnectSdkViewModel
import controller.sony.playstation.remote.ultil.server.KtorServer
import controller.sony.playstation.remote.features.local_image.presentation.pathOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger2 as Logger
import app.media2.LocalMedia

class CastAudioViewModel(
    val connectSDKUseCase: ConnectSdkViewModel,
) : BaseViewModel<CastAudioState, Any?, CastAudioAction>() {
    /**
     * Logger tag under which startPlayback logs each built video URL.
     */
    val tag = "CastAudioViewModel"
    /**
     * Starts from the CastAudioState defaults: no list, no current item, shotMode NONE and both
     * navigation buttons disabled.
     */
    private val mutableState = MutableStateFlow(CastAudioState())
    /**
     * Set on the first FetchGetAudio and never reset. The audio, seeking and volume listeners are
     * therefore launched once per view model, however often albums are fetched again.
     */
    private var isCollectorStarted = false

    /**
     * Supplies BaseViewModel with this view model's backing flow.
     */
    override fun getMutableState(): MutableStateFlow<CastAudioState> {
        return mutableState
    }

    override fun handleAction(action: CastAudioAction) {
        when (action) {

            is CastAudioAction.Refresh -> {
                // ShowCastAudioPosition with a null context and index takes its reset branch. That
                // clears the list, the current item, the cast flag and both button flags, and
                // shuffle is then turned off as well.
                applyAction(CastAudioAction.ShowCastAudioPosition(null, null))
                updateState(
                    state.value.copy(
                        isShuffle = false
                    )
                )
            }

            is CastAudioAction.Load -> {
                // Sets closeListMusic, which only CloseListMusic clears again.
                updateState(state.value.copy(isCast = true, closeListMusic = true))
            }

            is CastAudioAction.Retry -> {
                // Only clears replayAudio; nothing is replayed here.
                updateState(state.value.copy(replayAudio = false))
            }

            is CastAudioAction.Resume -> {
                // The state is reset through Refresh first, and only then is the repository's
                // current media closed.
                applyAction(CastAudioAction.Refresh)
                connectSDKUseCase.repository.closeMedia()
            }

            is CastAudioAction.FetchGetAudio -> {
                // Runs on every FetchGetAudio, unlike the guarded listeners below.
                viewModelScope.launch(Dispatchers.IO) {
                    getAlbumCoroutine(action.context,this@CastAudioViewModel)
                }
                if (!isCollectorStarted) {
                    isCollectorStarted = true
                    viewModelScope.launch(Dispatchers.IO) {
                        listenAudioCoroutine(this@CastAudioViewModel)
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        listenSeekingCoroutine(this@CastAudioViewModel)
                    }
                    viewModelScope.launch(Dispatchers.IO) {
                        listenVolumeCoroutine(this@CastAudioViewModel)
                    }
                }

            }

            is CastAudioAction.ChangeSeek -> {
                // No state change happens here: the seek info is forwarded together with this view
                // model wrapped in ViewModelUpdateAction.
                connectSDKUseCase.seek(action.seekingInfo, ViewModelUpdateAction(this))
            }

            is CastAudioAction.PreviousMedia -> {
                // Steps back one item, with no wrap and no shuffle. Index 3 re-dispatches 2, while
                // index 0 or a null index does nothing.
                state.value.indexAudio?.let { audioIndex ->
                    if ((audioIndex - 1) >= 0) {
                        applyAction(
                            CastAudioAction.ShowCastAudioPosition(
                                action.context,
                                audioIndex - 1
                            )
                        )
                    }
                }
            }

            is CastAudioAction.NextMedia -> {

                // Each branch only chooses an index and re-dispatches ShowCastAudioPosition;
                // isNextButton is read only under TWO_SHOT.
                when (state.value.shotMode) {
                    ShotMode.ONE_SHOT -> {
                        // A null indexAudio makes ONE_SHOT do nothing. On the last item the list
                        // wraps: with 5 items, index 4 goes to 0, or to a random index when
                        // shuffling.
                        state.value.indexAudio?.let { audioIndex ->
                            if (audioIndex == (state.value.audios?.size?.minus(1) ?: 0)) {
                                if (state.value.isShuffle == true) {
                                    // audios must be non-empty here, since random() on the empty
                                    // range 0..-1 throws. A random pick can repeat the current
                                    // index.
                                    val nextPosition = (0..((state.value.audios?.size ?: 0) - 1)).random()
                                    applyAction(
                                        CastAudioAction.ShowCastAudioPosition(
                                            action.context,
                                            nextPosition
                                        )
                                    )
                                }
                                else {
                                    applyAction(
                                        CastAudioAction.ShowCastAudioPosition(
                                            action.context,
                                            0
                                        )
                                    )
                                }
                            } else {
                                // When not on the last item, shuffle picks any index. Otherwise
                                // index + 1 is used while it stays below the size, so 2 of 5 items
                                // gives 3.
                                var nextPosition: Int? = null
                                if (state.value.isShuffle == true) {
                                    nextPosition = (0..((state.value.audios?.size ?: 0) - 1)).random()
                                } else {
                                    nextPosition = if (((state.value.indexAudio?.plus(1)
                                            ?: 0) < (state.value.audios?.size
                                            ?: 0)
                                            )
                                    ) {
                                        (state.value.indexAudio?.plus(1)
                                            ?: 0)
                                    } else {
                                        // Reached only when index + 1 is not below the size, which
                                        // the last-item check excludes unless audios is null or
                                        // the index is past its end.
                                        state.value.indexAudio
                                    }
                                }
                                applyAction(
                                    CastAudioAction.ShowCastAudioPosition(
                                        action.context,
                                        nextPosition
                                    )
                                )
                            }
                        }
                    }

                    // With isNextButton the index advances as under NONE, without wrapping.
                    // Otherwise the current index is re-dispatched, so the same item is cast
                    // again.
                    ShotMode.TWO_SHOT -> {
                        if (action.isNextButton) {
                            var nextPosition: Int? = null
                            if (state.value.isShuffle == true) {
                                nextPosition = (0..((state.value.audios?.size ?: 0) - 1)).random()
                            } else {
                                nextPosition = if (((state.value.indexAudio?.plus(1)
                                        ?: 0) < (state.value.audios?.size
                                        ?: 0)
                                        )
                                ) {
                                    (state.value.indexAudio?.plus(1)
                                        ?: 0)
                                } else {
                                    state.value.indexAudio
                                }
                            }
                            applyAction(
                                CastAudioAction.ShowCastAudioPosition(
                                    action.context,
                                    nextPosition
                                )
                            )
                        } else {
                            applyAction(
                                CastAudioAction.ShowCastAudioPosition(
                                    action.context,
                                    state.value.indexAudio
                                )
                            )
                        }
                    }

                    // Advances without wrapping. With 5 items, index 2 gives 3, while index 4
                    // stays 4 and the last item is cast again; a null index starts at item 0.
                    ShotMode.NONE -> {
                        var nextPosition: Int? = null
                        if (state.value.isShuffle == true) {
                            nextPosition = (0..((state.value.audios?.size ?: 0) - 1)).random()
                        } else {
                            nextPosition = if ((state.value.indexAudio?.plus(1) ?: 0) < (state.value.audios?.size ?: 0)
                            ) {
                                (state.value.indexAudio?.plus(1) ?: 0)
                            } else {
                                state.value.indexAudio
                            }
                        }
                        applyAction(CastAudioAction.ShowCastAudioPosition(action.context, nextPosition))
                    }
                }

            }

            is CastAudioAction.PlayPauseMedia -> {
                // A finished item is restarted by re-casting the current index. Otherwise the
                // repository receives the current playing flag and toggles from it.
                if (state.value.mediaStateInfo?.isFinish == true) {
                    applyAction(
                        CastAudioAction.ShowCastAudioPosition(
                            action.context,
                            state.value.indexAudio
                        )
                    )
                } else {
                    connectSDKUseCase.repository.playPause(state.value.mediaStateInfo?.isPlaying == true)
                }
            }

            is CastAudioAction.ShuffleAction -> {
                // Turning shuffle on only stores the flag. Turning it off also recomputes both
                // buttons from the current item.
                updateState(
                    state.value.copy(
                        isShuffle = action.isShuffle
                    )
                )
                if (!action.isShuffle) {
                    state.value.run {
                        // enableNext stays on in ONE_SHOT and TWO_SHOT; otherwise it needs an item
                        // after indexAudio, as with index 3 of 5 items. enablePrevious needs an
                        // index above 0, and with no current item both are turned off.
                        if (audioCurrent != null && indexAudio != null) {
                            updateState(
                                state.value.copy(
                                    audioCurrent = audioCurrent,
                                    indexAudio = indexAudio,
                                    enableNext = state.value.isShuffle || state.value.shotMode == ShotMode.ONE_SHOT ||
                                            state.value.shotMode == ShotMode.TWO_SHOT || (state.value.audios != null &&
                                            state.value.audios!!.size - 1 > state.value.indexAudio!!),
                                    enablePrevious = state.value.indexAudio!! > 0
                                )
                            )
                        } else {
                            updateState(
                                state.value.copy(
                                    audioCurrent = audioCurrent,
                                    indexAudio = indexAudio,
                                    enableNext = false,
                                    enablePrevious = false
                                )
                            )
                        }
                    }
                }
            }

            is CastAudioAction.ShowCastAudio -> {
                // Casting needs both audio and context, but the state below is updated even when
                // context is null, so the state can hold an item that was not cast.
                if (action.isCast) {
                    action.audio?.let {
                        action.context?.let {
                            startPlayback(action.audio, action.context)
                        }
                    }

                    // Example: 5 items, index 4, shotMode NONE and no shuffle. The test 4 > 4
                    // fails, so Next is disabled and Previous is enabled.
                    if (action.audio != null && action.audioIndex != null) {
                        state.value.run {
                            updateState(
                                state.value.copy(
                                    mediaStateInfo = null,
                                    mediaSeekingInfo = null,
                                    isCast = true,
                                    audioCurrent = action.audio,
                                    indexAudio = action.audioIndex,
                                    enableNext = state.value.isShuffle || state.value.shotMode == ShotMode.ONE_SHOT || state.value.shotMode == ShotMode.TWO_SHOT ||
                                            (state.value.audios != null && state.value.audios!!.size - 1 > action.audioIndex),
                                    enablePrevious = action.audioIndex > 0
                                )
                            )
                        }
                    } else {
                        // A missing audio or index is stored as given, and both buttons are
                        // disabled.
                        updateState(
                            state.value.copy(
                                mediaStateInfo = null,
                                mediaSeekingInfo = null,
                                isCast = true,
                                audioCurrent = action.audio,
                                indexAudio = action.audioIndex,
                                enableNext = false,
                                enablePrevious = false
                            )
                        )
                    }
                } else {
                    // Only the cast flag is cleared; the current item and index are kept.
                    updateState(
                        state.value.copy(
                            isCast = false,
                        )
                    )
                }
            }

            is CastAudioAction.ShowListAlbum -> {
                updateState(state.value.copy(isShowAlbum = action.isShow))
            }

            is CastAudioAction.SelectAlbum -> {
                // An album swaps audios for its list from mapAlbums, looked up by albumId, and
                // closes the album view; an id with no entry changes nothing. A null album
                // restores allAudios but leaves albumCurrent and isShowAlbum unchanged.
                val album = action.album
                if (album != null) {
                    val audios = state.value.mapAlbums.get(album.albumId)
                    audios?.let {
                        updateState(
                            state.value.copy(
                                isShowAlbum = false,
                                audios = audios,
                                albumCurrent = action.album
                            )
                        )
                    }
                } else {
                    state.value.allAudios?.let {
                        updateState(
                            state.value.copy(
                                audios = it
                            )
                        )
                    }
                }

            }

            is CastAudioAction.ShowCastAudioPosition -> {
                // This is the one step that casts by index. An index outside audios, or a null
                // list, yields null from getOrNull and leaves the state untouched.
                if (action.indexAudio != null && action.context != null) {
                    val audio = state.value.audios?.getOrNull(action.indexAudio)
                    audio?.let {
                        // Playback is started before the state update, and the previous item's
                        // mediaStateInfo and mediaSeekingInfo are cleared.
                        startPlayback(audio, action.context)
                        state.value.run {
                            updateState(
                                state.value.copy(
                                    mediaStateInfo = null,
                                    mediaSeekingInfo = null,
                                    audioCurrent = audio,
                                    indexAudio = action.indexAudio,
                                    enableNext = state.value.isShuffle || state.value.shotMode == ShotMode.ONE_SHOT || state.value.shotMode == ShotMode.TWO_SHOT ||
                                            (state.value.audios != null && state.value.audios!!.size - 1 > action.indexAudio),
                                    enablePrevious = action.indexAudio > 0
                                )
                            )
                        }
                    }
                } else {
                    // Nothing to play: clear the list and the playback state
                    updateState(
                        state.value.copy(
                            audios = null,
                            mediaStateInfo = null,
                            mediaSeekingInfo = null,
                            isCast = false,
                            audioCurrent = null,
                            indexAudio = null,
                            enableNext = false,
                            enablePrevious = false
                        )
                    )
                }
            }

            is CastAudioAction.CloseListMusic -> {
                updateState(state.value.copy(closeListMusic = false))
            }

            is CastAudioAction.Hide -> {
                // Cycles NONE -> ONE_SHOT -> TWO_SHOT -> NONE
                when (state.value.shotMode) {

                    // Only shotMode changes here. enableNext, which depends on it, is recomputed
                    // only at the next ShowCastAudioPosition, ShowCastAudio or shuffle-off.
                    ShotMode.ONE_SHOT -> {
                        updateState(
                            state.value.copy(
                                shotMode = ShotMode.TWO_SHOT
                            )
                        )
                    }

                    ShotMode.TWO_SHOT -> {
                        updateState(
                            state.value.copy(
                                shotMode = ShotMode.NONE
                            )
                        )
                    }

                    ShotMode.NONE -> {
                        updateState(
                            state.value.copy(
                                shotMode = ShotMode.ONE_SHOT
                            )
                        )
                    }
                }
            }

            is CastAudioAction.Exit -> {
                // Restores the full list, or an empty list if none was loaded; albumCurrent is
                // left as it was.
                updateState(state.value.copy(audios = state.value.allAudios ?: arrayListOf()))
            }
        }
    }

    /**
     * Casts the item through URLs that KtorServer builds from its content URI. Both the thumbnail
     * URL and the cached cover bitmap are passed on.
     */
    private fun startPlayback(audio: LocalMedia, context: Context) {
        val videoPath = KtorServer.videoUrl(context = context, uri = audio.contentUri)
        val thumbnailPath =
            KtorServer.thumbnailUrl(context = context, uri = audio.contentUri)
        // Falls back to the path from pathOf when the item has no title.
        val title = audio.title ?: pathOf(context, audio.contentUri)
        // The text after the last dot of that path; a path without a dot is passed whole.
        val extension = pathOf(context, audio.contentUri).substringAfterLast('.')
        connectSDKUseCase.repository.startMedia(title, extension, thumbnailPath, "", audio.contentUri, videoPath)
        Logger.tag(tag)
        Logger.log(videoPath)
    }
}
