package mediaplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.media.clickableSingle
import co.garrebex.fluttv.community.Community.StateInfo
import ps.remote.play.playstation.controller.games.R
import selrario.ShotMode
import theme.AppColors
import theme.createTypography

/**
 * The now-playing controls of the music cast screen: shuffle, previous, play or pause, next and
 * repeat. Shuffle lights while on; repeat shows its mode (off, all, one); a muted TV is said so.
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
) {
    val showPlay = state?.isFinish == true || !isPlaying
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            control(R.drawable.ic_shuffle, if (isShuffle) "Shuffle on" else "Shuffle off", isShuffle, onShuffle)
            control(R.drawable.ic_previous, "Previous", true, onPrevious)
            control(if (showPlay) R.drawable.ic_play_audio else R.drawable.ic_pause, if (showPlay) "Play" else "Pause", true, onPlay)
            control(R.drawable.ic_next, "Next", true, onNext)
            val repeat = when (replayAudio) { ShotMode.NONE -> "Repeat off"; ShotMode.ONE_SHOT -> "Repeat all"; ShotMode.TWO_SHOT -> "Repeat one" }
            control(R.drawable.ic_rotate, repeat, replayAudio != ShotMode.NONE, onRotate)
        }
        if (isMute) Text("Muted", style = createTypography().caption.copy(color = AppColors.neutral))
    }
}

@Composable
private fun control(icon: Int, description: String, lit: Boolean, onClick: () -> Unit) {
    Icon(
        painter = painterResource(id = icon),
        contentDescription = description,
        modifier = Modifier.size(32.dp).clickableSingle { onClick() },
        tint = if (lit) AppColors.accent else AppColors.neutral
    )
}
