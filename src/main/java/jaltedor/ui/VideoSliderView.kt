/*
 * Renders a media casting screen: a header with a back control, a preview box with time labels and
 * a seek slider, playback buttons, a three-column grid of the available videos, and an optional
 * banner. Data flows one way, from CastVideoState into the composables. User input goes back out
 * through viewModel.handleAction with CastVideoAction values, and through the onTrackChange
 * callback for seeking. timeLabels and trackVideo are BoxScope extensions, so they can align
 * themselves to the bottom of the preview box. Both treat a missing or finished StateInfo as
 * having no position, and formatTime turns their millisecond values into text.
 */
package jaltedor.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.fluttv.community.Community.SeekingInfo
import co.garrebex.fluttv.community.Community.StateInfo
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoViewModel
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoAction
import controller.sony.playstation.remote.features.volume.presentation.VolumeControlDialog
import kotlinx.coroutines.delay
import lanravo.state.CastVideoState
import app.media.showMediaImage
import app.dialog.showModel
import app.media.clickableSingle as customClickable
import app.mediaplay.playPauseButton
import ads.limit.BannerAdSection
import theme.AppTypography
import app.ui.AppColors
import app.ui.WidthSpacer
import app.ui.HeightSpacer
import app.media2.LocalMedia

/**
 * Draws elapsed time on the left and total duration on the right along the bottom of the enclosing
 * Box; it must be called inside a Box because it uses BoxScope.align.
 */
@Composable
fun BoxScope.timeLabels(
    position: Long?,
    duration: Long?,
    stateInfo: StateInfo?
) {
    // The position shows as 00:00 when there is no playback state or isFinish is true; a null
    // isFinish counts as not finished because the check is != true.
    val pos = if (stateInfo != null && stateInfo.isFinish != true) position else null

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp, end = 8.dp, bottom = 12.dp)
            .align(Alignment.BottomCenter)
    ) {
        Text(
            text = formatTime(pos),
            style = AppTypography.createTypography().body.copy(
                color = AppColors.timeText,
                fontSize = 12.sp
            )
        )

        // The weighted spacer takes all leftover width, pushing the duration label to the right
        // edge.
        Spacer(modifier = Modifier.weight(1f))

        // The same rule as for the position applies: with stateInfo null or finished, this shows
        // 00:00 even when the duration is known.
        Text(
            text = formatTime(if (stateInfo != null && stateInfo.isFinish != true) duration else null),
            style = AppTypography.createTypography().body.copy(
                color = AppColors.timeText,
                fontSize = 12.sp
            )
        )
    }
}

/**
 * Seek slider overlaid at the bottom of the preview; it keeps its own float value in milliseconds
 * and reports every change to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BoxScope.trackVideo(
    duration: Long?,
    position: Long?,
    stateInfo: StateInfo?,
    onTrackChange: (SeekingInfo) -> Unit
) {
    // The initial value is read once, on first composition; later updates come only through the
    // LaunchedEffect below.
    var sliderValue by remember {
        mutableFloatStateOf(
            if (stateInfo != null && stateInfo.isFinish != true && position != null) position.toFloat() else 0F
        )
    }
    val interactionSource = remember { MutableInteractionSource() }
    val colors = SliderDefaults.colors(
        thumbColor = AppColors.sliderActive,
        activeTrackColor = AppColors.sliderActive,
        activeTickColor = AppColors.sliderActive,
        inactiveTrackColor = AppColors.sliderInactive,
        inactiveTickColor = AppColors.sliderInactive
    )

    // Keyed on position, so each new position from the state snaps the slider to it, or to 0 for
    // null, whatever stateInfo says; if position does not change after a drag, the dragged value
    // stays.
    LaunchedEffect(position) {
        sliderValue = position?.toFloat() ?: 0F
    }

    // onValueChange fires on every drag step, so dragging through 1000f, 1500f and 2000f sends
    // three SeekingInfo values with the same duration. The range is 0..duration, but it collapses
    // to 0..0 when stateInfo is null or finished, or when duration is null.
    Slider(
        value = sliderValue,
        onValueChange = { newValue ->
            onTrackChange(SeekingInfo(duration, newValue.toLong()))
            sliderValue = newValue
        },
        modifier = Modifier.height(16.dp).align(Alignment.BottomCenter),
        valueRange = 0F..(if (stateInfo != null && stateInfo.isFinish != true && duration != null) duration.toFloat() else 0F),
        interactionSource = interactionSource,
        thumb = {
            SliderDefaults.Thumb(
                interactionSource = interactionSource,
                modifier = Modifier.align(Alignment.Center),
                colors = colors,
                thumbSize = DpSize(12.dp, 12.dp)
            )
        },
        track = { sliderPositions ->
            SliderDefaults.Track(
                sliderState = sliderPositions,
                colors = colors
            )
        }
    )
}

/**
 * Builds the screen from viewState; context is passed through to the actions that take it, and
 * isPremium only decides whether the banner is shown.
 */
@Composable
fun videoSliderView(
    viewState: CastVideoState,
    context: Context,
    viewModel: CastVideoViewModel,
    onBack: () -> Unit,
    onTrackChange: (SeekingInfo) -> Unit,
    isPremium: Boolean
) {
    // The grid state is created here, not inside the grid, so the effect below can scroll it.
    val gridState = rememberLazyGridState()
    val video = viewState.videoCurrent

    // Scroll the grid to the current video once it changes
    LaunchedEffect(video) {
        if (viewState.indexVideo != null) {
            // If the current video changes again during this wait, LaunchedEffect cancels this run
            // and starts a new one, so only the latest index is scrolled to.
            delay(300)
            gridState.scrollToItem(viewState.indexVideo)
        }
    }

    // Set to true by the last callback passed to playPauseButton, and read at the end of this
    // function to show VolumeControlDialog, which receives the state object itself.
    val showVolume = remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.background)
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
    ) {

        // TOP
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Modifier order matters here: the background and the clickable area cover the full 32
            // dp square, while the trailing padding only insets the icon within it.
            showModel(
                "file:///android_asset/icons/ic_chevron_left.png",
                Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppColors.surface, RoundedCornerShape(8.dp))
                    .customClickable { onBack() }
                    .padding(8.dp)
            )

            Text(
                text = "Cast Video",
                style = AppTypography.createTypography().body.copy(
                    fontWeight = FontWeight.Bold
                )
            )

            // Fills the third slot of the SpaceBetween row, opposite the back button.
            WidthSpacer(40.dp)
        }

        HeightSpacer(12.dp)

        // VIDEO PREVIEW
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.78f)
                .background(AppColors.previewBackground)
        ) {
            // The preview image is drawn only when the current video and its contentUri are both
            // non-null.
            video?.contentUri?.let {
                showMediaImage(it, modifier = Modifier.align(Alignment.TopCenter))
            }
            // The labels and the slider both align to the bottom center of this box and overlap;
            // both receive the same position.
            timeLabels(
                viewState.mediaSeekingInfo?.position,
                video?.duration,
                viewState.mediaStateInfo
            )
            trackVideo(
                video?.duration,
                viewState.mediaSeekingInfo?.position,
                viewState.mediaStateInfo,
                onTrackChange)
        }

        // The three true arguments and the playing flag are positional; the flag is true only when
        // mediaStateInfo is non-null and its isPlaying is true.
        playPauseButton(
            onToggle = {
                viewModel.handleAction(CastVideoAction.ToggleControls)
            },
            onPrevious = {
                viewModel.handleAction(CastVideoAction.PreviousMedia(context))
            },
            onPlayPause = {
                viewModel.handleAction(
                    CastVideoAction.PlayPauseMedia(
                        context,
                    )
                )
            },
            onNext = {
                viewModel.handleAction(CastVideoAction.NextMedia(context))
            },
            true,
            true,
            true,
            viewState.mediaStateInfo?.isPlaying == true,
            viewState.mediaStateInfo,
            { showVolume.value = true }
        )

        Row(
            modifier = Modifier
                .navigationBarsPadding()
                .border(
                    BorderStroke(1.dp, AppColors.surface),
                    RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
                .background(
                    Brush.verticalGradient(listOf(AppColors.surface.copy(alpha = 0.5f), AppColors.surface)),
                    RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
                .padding(16.dp)
        ) {
            // With no videos, the bordered bottom row is still drawn but holds nothing.
            if (viewState.videos.isNotEmpty()) {

                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    state = gridState
                ) {
                    // Items are keyed by index, so a given slot keeps its key even when the video
                    // at that index changes.
                    items(viewState.videos.size, key = { index -> index }) { index ->
                        showModel(viewState.videos[index], viewModel, context)
                    }
                    // Trailing spacer item; with three fixed columns it takes one cell after the
                    // last video.
                    item {
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        }

        if (!isPremium) {
            BannerAdSection()
        }
    }

    // The dialog is composed outside the Column, so it takes no part in the column layout.
    if (showVolume.value) {
        VolumeControlDialog(showVolume)
    }
}

/**
 * Formats milliseconds as mm:ss, or as hh:mm:ss once an hour is reached; integer division drops
 * fractions of a second. For example, 3725000 gives 3725 s, which is 1 h, 2 min, 5 s, so
 * "01:02:05"; 65000 gives "01:05".
 */
fun formatTime(millis: Long?): String {
    // Null shows as 00:00, which is what the labels display when the position is hidden.
    if (millis == null) return String.format("%02d:%02d", 0, 0)
    val totalSeconds = millis / 1000
    val hours = totalSeconds / 3600
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    return if (hours > 0) {
        String.format("%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format("%02d:%02d", minutes, seconds)
    }
}
