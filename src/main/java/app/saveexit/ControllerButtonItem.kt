/*
 * Draws one tile for the controller button at items[index]. A button found in enabledItems is
 * dimmed and shows the count "x0"; any other button shows "x1". The tile is clickable only while
 * the shared selectedState is true and the button is not in enabledItems. A click reports the
 * button through onItemClick and then clears selectedState, which turns every tile that reads that
 * state back to non-clickable.
 */
package app.saveexit

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import controllerLayout.ControllerButton
import controller.ui.ControllerIconButton
import controller.ui.Dpad
import controller.ui.HoverButtonContent
import controller.ui.LockOrientation
import ps.remote.play.playstation.controller.games.R
import theme.AppTypography
import theme.WidthSpacer
import theme.colorSelectable
import theme.colorSurface

@Composable
fun ControllerButtonItem(
    items: Array<ControllerButton>,
    index: Int,
    enabledItems: List<ControllerButton>,
    selectedState: MutableState<Boolean>,
    onItemClick: (ControllerButton) -> Unit
) {
    // index must lie within items, or the array access throws.
    val button = items[index]
    // This flag decides both the tile colour and whether the tile reacts to taps. Example: with
    // selectedState true and R1 not in enabledItems it is true; with selectedState false, or with
    // R1 already in enabledItems, it is false.
    val useRealtimeConfig =
        selectedState.value && !enabledItems.contains(button)
    val modifier: Modifier
    if (useRealtimeConfig) {
        // Remembered with these three keys, so the same lambda is reused across recompositions and
        // is rebuilt only when the state, the callback or the button changes.
        val onClick = remember(selectedState, onItemClick, button) {
            {
                onItemClick(button)
                // Cleared after the callback runs, so a single pick ends selection mode for all
                // tiles that read this state.
                selectedState.value = false
            }
        }
        // The aspect ratio ties the height to the available width. Clip comes before background so
        // the fill follows the rounded corners. Padding comes last, so the tap area covers the
        // full tile.
        modifier = Modifier
            .aspectRatio(1.9047619f)
            .clip(RoundedCornerShape(8.dp))
            .background(colorSelectable.copy(alpha = 0.5f))
            .clickable(onClick = onClick)
            .padding(10.dp)
    } else {
        // Same shape as the selectable tile, but with a fixed colour and no click handler, so taps
        // here do nothing.
        modifier = Modifier
            .aspectRatio(1.9047619f)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF445379))
            .padding(10.dp)
    }
    Box(modifier = modifier) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each case draws that button's own image at 60 dp. Every inner control gets an empty
            // onClick, so any tap routed to it does nothing. Buttons not listed fall to the empty
            // else branch and show only the spacer and count.
            when (button) {
                ControllerButton.L1 -> HoverButtonContent(
                    modifier = Modifier.size(60.dp),
                    hoverImage = "file:///android_asset/images/img_controller_l1_hover.png",
                    image = "file:///android_asset/images/img_controller_l1.png",
                    showText = false,
                    onClick = {}
                )

                ControllerButton.L2 -> HoverButtonContent(
                    modifier = Modifier.size(60.dp),
                    hoverImage = "file:///android_asset/images/img_controller_l2_hover.png",
                    image = "file:///android_asset/images/img_controller_l2.png",
                    showText = false,
                    onClick = {}
                )

                ControllerButton.R1 -> HoverButtonContent(
                    modifier = Modifier.size(60.dp),
                    hoverImage = "file:///android_asset/images/img_controller_r1_hover.png",
                    image = "file:///android_asset/images/img_controller_r1.png",
                    showText = false,
                    onClick = {}
                )

                ControllerButton.R2 -> HoverButtonContent(
                    modifier = Modifier.size(60.dp),
                    hoverImage = "file:///android_asset/images/img_controller_r2_hover.png",
                    image = "file:///android_asset/images/img_controller_r2.png",
                    showText = false,
                    onClick = {}
                )

                ControllerButton.D_PAD_LEFT -> Dpad(
                    modifier = Modifier.size(60.dp),
                    image = "file:///android_asset/images/img_controller_joystick_background_left_title.png",
                    null,
                    onClick = {}
                )

                ControllerButton.D_PAD_RIGHT -> Dpad(
                    modifier = Modifier.size(60.dp),
                    image = "file:///android_asset/images/img_controller_joystick_background_right_title.png",
                    null,
                    onClick = {}
                )

                ControllerButton.ORIENTATION_LOCK -> LockOrientation(
                    modifier = Modifier.size(60.dp),
                    onClick = {},
                    false
                )

                ControllerButton.EMPTY -> ControllerIconButton(
                    modifier = Modifier.size(60.dp),
                    false,
                    onClick = {}
                )

                ControllerButton.PS -> HoverButtonContent(
                    modifier = Modifier.size(60.dp),
                    hoverImage = "file:///android_asset/images/img_controller_ps_hover.png",
                    image = "file:///android_asset/images/img_controller_ps.png",
                    showText = false,
                    onClick = {}
                )

                ControllerButton.BUTTON_START -> HoverButtonContent(
                    modifier = Modifier.size(60.dp),
                    hoverImage = "file:///android_asset/images/img_controller_options_hover.png",
                    image = "file:///android_asset/images/img_controller_options.png",
                    showText = false,
                    onClick = {}
                )

                ControllerButton.BUTTON_SELECT -> HoverButtonContent(
                    modifier = Modifier.size(60.dp),
                    hoverImage = "file:///android_asset/images/img_controller_create_hover.png",
                    image = "file:///android_asset/images/img_controller_create.png",
                    showText = false,
                    onClick = {}
                )

                // The touchpad loads a drawable resource through Coil instead of an asset path,
                // and only its width is fixed.
                ControllerButton.BUTTON_T -> AsyncImage(
                    model = R.drawable.img_controller_touchpad,
                    contentDescription = "",
                    modifier = Modifier.width(60.dp)
                )

                else -> {}
            }
            WidthSpacer(value = 24.dp)
            // The same enabledItems check sets the count: a button already in the list reads "x0",
            // and any other reads "x1".
            val count = if (enabledItems.contains(button)) "x0" else "x1"
            Text(
                text = count,
                style = AppTypography.createTypography().bodySmall.copy(
                    color = colorSurface,
                    fontWeight = FontWeight.W700
                )
            )
        }
        // Dim overlay for items contained in enabledItems
        if (enabledItems.contains(button)) {
            // Drawn after the Row, so it paints on top of the icon and count. It fills the Box's
            // area inside the 10 dp padding, not the padding itself.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF445379).copy(alpha = 0.7f))
            ) {}
        }
    }
}
