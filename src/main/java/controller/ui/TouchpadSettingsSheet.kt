/*
 * Draws a bottom sheet panel holding a touchpad-only switch, a disconnect row and a close button.
 * The switch state lives only inside this composable and starts false whenever it enters
 * composition. Each flip is stored locally and also passed to onEnableTouchpad. Tapping the
 * disconnect row calls onDisconnect. The close button hides the supplied sheet state from a
 * coroutine because hiding is a suspending call.
 */
package controller.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import theme.AlertColor
import theme.AppTypography
import theme.BorderColor
import theme.GradientBottomColor
import theme.GradientTopColor
import theme.HeightSpacer
import theme.WidthSpacer
import app.ui.toggle.ToggleSwitch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TouchpadSettingsSheet(
    sheetState: ModalBottomSheetState,
    onEnableTouchpad: (Boolean) -> Unit,
    onDisconnect: () -> Unit
) {
    // No parameter sets this value, so the switch shows only the toggles made since this sheet was
    // composed. It survives recomposition through remember.
    var checked by remember { mutableStateOf(false) }
    // The scope is tied to this composition, which lets onClick launch the suspending
    // sheetState.hide().
    val scope = rememberCoroutineScope()

    // Border and background share the same top-rounded shape, so the gradient fill stays inside
    // the outlined 24 dp corners.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, BorderColor),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            )
            .background(
                Brush.verticalGradient(listOf(GradientTopColor, GradientBottomColor)),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
            ),
    ) {
        // The close button is the Box's second child, outside this padded Column. Aligned TopEnd,
        // it overlays the corner instead of taking a row.
        Column(
            modifier = Modifier.Companion.padding(
                horizontal = 16.dp,
                vertical = 32.dp,
            )
        ) {
            Text(
                text = "Setting".uppercase(),
                style = AppTypography.default().bodyLarge,
            )

            HeightSpacer()

            Row(verticalAlignment = Alignment.CenterVertically) {
                AsyncImage(
                    model = "file:///android_asset/icons/ic_controller_touchpad_only.png",
                    contentDescription = "",
                    modifier = Modifier.size(32.dp),
                )

                WidthSpacer()

                Text(
                    text = "Touchpad Only",
                    style = AppTypography.default().bodyMedium.copy(fontWeight = FontWeight.SemiBold),
                )

                // The weighted spacer takes the row's leftover width, which pushes the switch to
                // the right edge.
                Spacer(modifier = Modifier.weight(1f))

                // The local state is written before the callback, so the switch moves even though
                // the caller never feeds the value back.
                ToggleSwitch.toggle(
                    isOn = checked,
                    onUpdate = { value ->
                        checked = value
                        onEnableTouchpad(value)
                    }
                )
            }

            // In the disconnect row below, clip comes before clickable, so the touch ripple stays
            // inside the 8 dp rounded corners.
            Divider(modifier = Modifier.padding(vertical = 10.dp))

            // Disconnect Button
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onDisconnect() },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                AsyncImage(
                    model = "file:///android_asset/icons/ic_controller_disconnect.png",
                    contentDescription = "",
                    modifier = Modifier.size(32.dp),
                )

                WidthSpacer()

                Text(
                    text = "Disconnect",
                    style = AppTypography.default().labelMedium.copy(color = AlertColor),
                )

                // Giving a child weight makes the row fill the available width, so the whole line
                // is tappable and not just the icon and text.
                Spacer(modifier = Modifier.weight(1f))
            }
        }

        // Close Button
        IconButton(
            onClick = { scope.launch { sheetState.hide() } },
            modifier = Modifier.align(Alignment.TopEnd),
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }
    }
}
