/*
 * Shows a volume dialog with a picture, a title and a 0–100 slider bound to the view model. The
 * dialog collects the model's state and feeds its volume into VolumeSlider. Each slider move goes
 * back through VolumeChangeCallback to applyAction. On first composition it launches initVolume on
 * the IO dispatcher. Dismissing only clears showDialog, which the caller owns.
 */
package controller.sony.playstation.remote.features.volume.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.dialog.ModelView
import theme.AppTypography
import theme.BorderColor
import theme.DarkGray
import theme.GradientEnd
import theme.GradientStart
import theme.Primary
import theme.TextColor
import volume.initVolume

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VolumeSlider(volume: Float?, onVolumeChange: (Float) -> Unit) {
    // Keyed on volume, so a new value from the model replaces the local slider position, and null
    // starts at 0f. Between model updates the slider keeps its own state.
    val sliderState = remember(volume) { mutableStateOf(volume ?: 0f) }
    val interactionSource = remember { MutableInteractionSource() }
    val colors = SliderDefaults.colors(
        thumbColor = Primary,
        activeTrackColor = Primary,
        activeTickColor = Primary,
        inactiveTrackColor = DarkGray.copy(alpha = 0.7f),
        inactiveTickColor = DarkGray.copy(alpha = 0.7f)
    )

    Box {
        // Values run from 0 to 100 and pass unchanged to the callback. Thumb and track share one
        // interactionSource and colors, so their pressed state and tint match.
        Slider(
            value = sliderState.value,
            onValueChange = { newValue ->
                if (sliderState.value != newValue) {
                    onVolumeChange(newValue)
                }
                sliderState.value = newValue
            },
            modifier = Modifier.height(16.dp),
            valueRange = 0f..100f,
            interactionSource = interactionSource,
            thumb = {
                SliderDefaults.Thumb(
                    interactionSource = interactionSource,
                    modifier = Modifier.align(Alignment.Center),
                    colors = colors,
                    thumbSize = DpSize(12.dp, 12.dp)
                )
            },
            track = {
                SliderDefaults.Track(sliderState = it, colors = colors)
            }
        )
    }
}

@Composable
fun VolumeControlDialog(
    showDialog: MutableState<Boolean>,
    model: VolumeControllerViewModel = hiltViewModel(),
) {
    // Lifecycle-aware collection stops taking updates while the host is below STARTED.
    val state by model.state.collectAsStateWithLifecycle()
    // The Unit key runs this once each time the dialog enters composition. The job lives in
    // viewModelScope, not the effect's scope, so it is not cancelled when the dialog leaves
    // composition.
    LaunchedEffect(Unit) {
        model.viewModelScope.launch(Dispatchers.IO) {
            initVolume(model)
        }
    }
    // A back press or outside tap only sets the caller's flag to false. The caller must stop
    // composing the dialog for it to close.
    Dialog(
        onDismissRequest = {
            showDialog.value = false
        }
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(1.dp, BorderColor, RoundedCornerShape(8.dp))
                .background(
                    Brush.verticalGradient(listOf(GradientStart, GradientEnd)),
                    RoundedCornerShape(8.dp)
                )
                .padding(24.dp)
        ) {
            ModelView.showModel(
                modelPath = "file:///android_asset/icons/ic_volume.png",
                modifier = Modifier.size(160.dp))
            Text(
                "Volume",
                modifier = Modifier.padding(vertical = 16.dp),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = AppTypography.titleLarge.copy(
                    color = TextColor,
                    fontSize = 16.sp,
                    lineHeight = 19.sp
                )
            )
            // A null volumeInfo or volume gives null, which the slider shows as 0. For example, a
            // volume of 35 becomes 35f on the 0–100 scale.
            VolumeSlider(state.volumeInfo?.volume?.toFloat(), VolumeChangeCallback(model))
        }
    }
}
