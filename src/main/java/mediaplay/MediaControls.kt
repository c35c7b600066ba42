package mediaplay

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.garrebex.fluttv.community.Community.StateInfo
import selrario.ShotMode

/**
 * The music cast screen's call form of the now-playing controls (shuffle, previous, play or pause,
 * next, repeat); app.mediaplay.coroutines.mediaControls draws them. Previous and next are always
 * active; play or pause follows [state], as that drawing reads it, so [isPlaying] and [isMute] are
 * not shown.
 */
@Composable
fun mediaControls(
    modifier: Modifier,
    onShuffle: () -> Unit,
    onPrevious: () -> Unit,
    onPlay: () -> Unit,
    onNext: () -> Unit,
    onRotate: () -> Unit,
    replayAudio: ShotMode,
    isPlaying: Boolean,
    isShuffle: Boolean,
    isMute: Boolean,
    state: StateInfo?,
) = app.mediaplay.coroutines.mediaControls(
    modifier, onShuffle, onPrevious, onPlay, onNext, onRotate, replayAudio,
    isPreviousActive = true, isNextActive = true, isShuffleActive = isShuffle, stateInfo = state,
)
