/*
 * Draws the cast sheet's row of media controls. Each one goes through the private control helper,
 * which sets the icon, the tint and a click handler.
 */
package app.mediaplay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.media.clickableSingle
import co.garrebex.fluttv.community.Community.StateInfo
import ps.remote.play.playstation.controller.games.R
import theme.AppColors

/**
 * The now-playing controls of the video cast sheet: auto play, previous, play or pause, next and the
 * TV's volume. Previous and next are greyed when there is none; play shows while nothing plays.
 */
@Composable
fun playPauseButton(
    onToggle: () -> Unit,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    hasPrevious: Boolean,
    hasNext: Boolean,
    showVolume: Boolean,
    isPlaying: Boolean,
    stateInfo: StateInfo?,
    onVolume: () -> Unit,
) {
    // Play shows when the TV reports the media finished or nothing is playing. For example,
    // isPlaying true with isFinish true gives Play, and a null stateInfo leaves the choice to
    // isPlaying alone.
    val showPlay = stateInfo?.isFinish == true || !isPlaying
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        control(R.drawable.ic_rotate, "Auto play", true, onToggle)
        // enabled only sets the tint. The click handler is attached either way, so onPrevious and
        // onNext still run when greyed.
        control(R.drawable.ic_previous, "Previous", hasPrevious, onPrevious)
        control(if (showPlay) R.drawable.ic_play_audio else R.drawable.ic_pause, if (showPlay) "Play" else "Pause", true, onPlayPause)
        control(R.drawable.ic_next, "Next", hasNext, onNext)
        // With showVolume false the icon is left out, and SpaceEvenly spreads the other four
        // across the row.
        if (showVolume) control(R.drawable.ic_volume, "Volume", true, onVolume)
    }
}

@Composable
private fun control(icon: Int, description: String, enabled: Boolean, onClick: () -> Unit) {
    Icon(
        painter = painterResource(id = icon),
        contentDescription = description,
        modifier = Modifier.size(32.dp).clickableSingle { onClick() },
        tint = if (enabled) AppColors.accent else AppColors.neutral
    )
}
