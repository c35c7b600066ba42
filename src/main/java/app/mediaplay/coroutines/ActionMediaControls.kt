/*
 * Draws media transport controls as a single Row in which every control fills an equal-weight slot
 * and forwards taps through clickableSingle to caller-supplied callbacks. mediaControls and
 * actionMediaContent both hand the play slot to playPauseButton, which picks a play or pause icon
 * from the optional state info. mediaControls also tints its previous, next and shuffle buttons
 * from "active" flags, and adds a rotate button whose tint and small badge follow a ShotMode.
 * actionMediaContent uses "disabled" flags instead, adds an auto play switch and a volume slot,
 * and reads its view model's state flow. When it enters composition, it starts three collectors on
 * that view model.
 */
package app.mediaplay.coroutines

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import modifier.clickableSingle
import selrario.ShotMode
import theme.AppColors
import theme.AppTypography
import controller.sony.playstation.remote.features.media_play.presentation.ActionMediaViewModel
import co.garrebex.fluttv.community.Community
import ps.remote.play.playstation.controller.games.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Declared on RowScope so the icon can call weight(1f) and take an equal share of the caller's
 * Row, like the buttons beside it.
 */
@Composable
fun RowScope.playPauseButton(
    info: Community.StateInfo?,
    onPlay: () -> Unit
) {
    // The play icon is chosen whenever playback is finished or not known to be playing, so null
    // info, isPlaying false or null, and isPlaying true with isFinish true all show play; only
    // isPlaying true with isFinish not true shows pause. The result is recomputed only when info
    // changes.
    val icon = remember(info) {
        if (info?.isFinish == true || info?.isPlaying != true) {
            R.drawable.ic_play_audio
        } else R.drawable.ic_pause
    }

    val painter = painterResource(id = icon)
    Icon(
        painter = painter,
        contentDescription = "ic_play_audio",
        modifier = Modifier
            .size(24.dp)
            .weight(1f)
            .clickableSingle { onPlay() },
        tint = AppColors.activeColor
    )
}

/**
 * Each "active" flag selects activeColor; a false flag gives dimColor at 70 percent alpha, which
 * leaves the button tappable but visually muted.
 */
@Composable
fun mediaControls(
    modifier: Modifier = Modifier,
    onShuffle: () -> Unit,
    onPrevious: () -> Unit,
    onPlay: () -> Unit,
    onNext: () -> Unit,
    onRotate: () -> Unit,
    replayAudio: ShotMode,
    isPreviousActive: Boolean,
    isNextActive: Boolean,
    isShuffleActive: Boolean,
    stateInfo: Community.StateInfo?
) {
    // Kept as an Int and turned into dp at each use, so every icon and both rotate boxes share one
    // 24dp size.
    val iconSize = 24
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        // Shuffle button
        Icon(
            painter = painterResource(id = R.drawable.ic_shuffle),
            contentDescription = "ic_shuffle",
            modifier = Modifier
                .size(iconSize.dp)
                .weight(1f)
                .clickableSingle { onShuffle() },
            tint = if (isShuffleActive) AppColors.activeColor else AppColors.dimColor.copy(alpha = 0.7f)
        )

        // Previous button
        val previousTint = remember(isPreviousActive) {
            // Keyed on the flag, so the tint is rebuilt only when isPreviousActive flips rather
            // than on every recomposition.
            if (isPreviousActive) AppColors.activeColor else AppColors.dimColor.copy(alpha = 0.7f)
        }
        Icon(
            painter = painterResource(R.drawable.ic_previous),
            contentDescription = "ic_previous",
            modifier = Modifier
                .size(iconSize.dp)
                .weight(1f)
                .clickableSingle { onPrevious() },
            tint = previousTint
        )

        // Play/pause button
        if (stateInfo != null) {
            // The else branch draws the same icon, size, weight, tint and callback that
            // playPauseButton would pick for null info.
            playPauseButton(stateInfo, onPlay)
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_play_audio),
                contentDescription = "ic_play_audio",
                modifier = Modifier
                    .size(iconSize.dp)
                    .weight(1f)
                    .clickableSingle { onPlay() },
                tint = AppColors.activeColor
            )
        }

        // Next button
        val nextTint = remember(isNextActive) {
            // Same rule as the previous button: active gives activeColor, otherwise the dimmed
            // color.
            if (isNextActive) AppColors.activeColor else AppColors.dimColor.copy(alpha = 0.7f)
        }
        Icon(
            painter = painterResource(R.drawable.ic_next),
            contentDescription = "ic_next",
            modifier = Modifier
                .size(iconSize.dp)
                .weight(1f)
                .clickableSingle { onNext() },
            tint = nextTint
        )

        // The outer Box takes the weighted slot in the Row, and the inner Box is sized to the
        // icon. This lets the TopEnd badge sit on the icon's corner instead of the corner of the
        // whole slot.
        Box(
            modifier = Modifier
                .size(iconSize.dp)
                .weight(1f)
        ) {
            Box(
                modifier = Modifier
                    .size(iconSize.dp)
                    .align(Alignment.Center)
            ) {
                val rotateTint = remember(replayAudio) {
                    // The rotate tint is the reverse of the other buttons: only ShotMode.NONE is
                    // drawn in activeColor, and every other mode is drawn dimmed.
                    if (replayAudio == ShotMode.NONE) AppColors.activeColor else AppColors.dimColor.copy(alpha = 0.7f)
                }
                Icon(
                    painter = painterResource(R.drawable.ic_rotate),
                    contentDescription = "ic_rotate",
                    modifier = Modifier
                        .size(iconSize.dp)
                        .clickableSingle { onRotate() },
                    tint = rotateTint
                )
                val name = remember(replayAudio) {
                    // Both NONE and ONE_SHOT map to an empty string, so the isNotBlank check below
                    // hides the badge; any other mode shows "1".
                    if (replayAudio == ShotMode.NONE || replayAudio == ShotMode.ONE_SHOT) "" else "1"
                }
                // Small badge in the top end corner of the rotate icon
                if (name.isNotBlank()) {
                    Text(
                        text = name,
                        modifier = Modifier.align(Alignment.TopEnd),
                        style = AppTypography.get().bodySmall.copy(
                            color = AppColors.activeColor,
                            fontSize = 12.sp
                        )
                    )
                }
            }
        }
    }
}


/**
 * The Boolean flags here mean "disabled": true dims the button, and false gives idleColor. The
 * model defaults to viewModel(), so calls under the same owner share one instance.
 */
@Composable
fun actionMediaContent(
    onAutoPlay: () -> Unit,
    onPrevious: () -> Unit,
    onPlay: () -> Unit,
    onNext: () -> Unit,
    isPreviousDisabled: Boolean,
    isNextDisabled: Boolean,
    showRotate: Boolean,
    autoPlayEnabled: Boolean,
    stateInfo: Community.StateInfo?,
    onVolume: (() -> Unit)? = null,
    model: ActionMediaViewModel = viewModel(),
) {
    // Collecting the model's state flow as Compose state means a change in volumeInfo recomposes
    // this row and can swap the volume slot between icon and spacer.
    val state by model.state.collectAsState()
    // LaunchedEffect(Unit) runs this block each time the composable enters composition, not on
    // recomposition. The jobs are launched in the effect's scope on Dispatchers.IO, so they are
    // cancelled when this composable leaves composition and start again when it re-enters.
    LaunchedEffect(Unit) {
        launch(Dispatchers.IO) {
            // Each collector runs in its own child coroutine of the effect, so one long collection
            // cannot hold back the other two, and all three are cancelled together.
            app.mediaplay.coroutines.MediaStateCollector(model).collectState()
        }
        launch(Dispatchers.IO) {
            app.mediaplay.coroutines.MediaSeekingCollector(model).collectSeeking()
        }
        launch(Dispatchers.IO) {
            app.mediaplay.coroutines.VolumeCollector(model).collectVolume()
        }
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        // The column keeps its weighted slot even when showRotate is false, so the previous, play
        // and next buttons stay in the same positions either way.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickableSingle { onAutoPlay() }
        ) {
            // The switch is drawn from autoPlayEnabled; this composable holds no toggle state of
            // its own, and a tap only calls onAutoPlay.
            if (showRotate) {
                // Auto play switch: a rounded track with a circular thumb
                Box(
                    modifier = Modifier
                        .height(22.dp)
                        .width(40.dp)
                        .background(
                            if (autoPlayEnabled) AppColors.toggleOnColor else AppColors.dimColor.copy(alpha = 0.7f),
                            RoundedCornerShape(16)
                        )
                        .padding(4.dp)
                ) {
                    // The track is 22dp tall with 4dp padding, leaving 14dp; aspectRatio(1f) makes
                    // the thumb a 14dp circle, aligned to the end when enabled and to the start
                    // when not.
                    Box(
                        modifier = Modifier
                            .align(if (autoPlayEnabled) Alignment.CenterEnd else Alignment.CenterStart)
                            .aspectRatio(1f)
                            .background(AppColors.idleColor, CircleShape)
                    )
                }
                Text(
                    text = "Auto play",
                    maxLines = 1,
                    style = AppTypography.get().bodySmall.copy(
                        color = AppColors.textColor,
                        fontSize = 10.sp
                    )
                )
            }
        }
        // Previous button
        val previousTint = remember(isPreviousDisabled) {
            // Only a true flag dims the button; false gives idleColor, which differs from
            // mediaControls, where the enabled color is activeColor.
            when (isPreviousDisabled) {
                true -> AppColors.dimColor.copy(alpha = 0.7f)
                else -> AppColors.idleColor
            }
        }
        Icon(
            painter = painterResource(R.drawable.ic_previous),
            contentDescription = "ic_previous",
            modifier = Modifier
                .size(24.dp)
                .weight(1f)
                .clickableSingle { onPrevious() },
            tint = previousTint
        )
        if (stateInfo != null) {
            // With null stateInfo the else branch draws the same play icon that playPauseButton
            // would show.
            playPauseButton(stateInfo, onPlay)
        } else {
            Icon(
                painter = painterResource(R.drawable.ic_play_audio),
                contentDescription = "ic_play_audio",
                modifier = Modifier
                    .size(24.dp)
                    .weight(1f)
                    .clickableSingle { onPlay() },
                tint = AppColors.activeColor
            )
        }
        val nextTint = remember(isNextDisabled) {
            when (isNextDisabled) {
                // Remembered per flag value, mirroring the previous button's tint.
                true -> AppColors.dimColor.copy(alpha = 0.7f)
                else -> AppColors.idleColor
            }
        }
        Icon(
            painter = painterResource(R.drawable.ic_next),
            contentDescription = "ic_next",
            modifier = Modifier
                .size(24.dp)
                .weight(1f)
                .clickableSingle { onNext() },
            tint = nextTint
        )

        // Both conditions are needed: the model must have reported volume info, and the caller
        // must supply a handler. If either is missing, a Spacer of the same size and weight fills
        // the slot so the other buttons do not shift.
        if (state.volumeInfo != null && onVolume != null) {
            Icon(
                painter = painterResource(R.drawable.ic_volume),
                contentDescription = "ic_volume",
                modifier = Modifier
                    .size(24.dp)
                    .weight(1f)
                    .clickableSingle {
                        // The null check above lets this lambda call onVolume directly, because a
                        // parameter cannot be reassigned after the check.
                        onVolume()
                    },
                tint = AppColors.dimColor.copy(alpha = 0.7f)
            )
        } else {
            // Matches the volume icon's 24dp size and weight(1f), so the row keeps five equal
            // slots whether or not volume is shown.
            Spacer(
                modifier = Modifier
                    .size(24.dp)
                    .weight(1f)
            )
        }
    }
}
