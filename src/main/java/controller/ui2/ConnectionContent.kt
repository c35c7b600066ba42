/*
 * Composable that shows whether a device is connected and offers the matching Connect or
 * Disconnect label. The shared connectedDevice state picks the branch, and the whole column
 * carries one ConnectTvAction click handler, so both states start the same action chain.
 */
package controller.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.media.clickableSingle
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import controller.sony.playstation.remote.features.devices.model.Device
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import androidx.compose.runtime.MutableState
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer
import theme.WidthSpacer

@Composable
fun ConnectionContent(
    limitAdViewModel: LimitAdViewModel,
    dispatcher: Navigator,
    controllerViewModel: ControllerViewModel,
    connectedDevice: MutableState<Device?>
) {
    // The typography is rebuilt on every recomposition, and both branches take subtitle1 from it
    // as their base style.
    val style = AppTypography.createTypography()
    // The click target is the entire column, so tapping the status line or the label does the same
    // thing. The direction of the toggle is read from connectedDevice only when
    // ToggleConnectionAction runs.
    Column(
        modifier = Modifier.clickableSingle(
            ConnectTvAction(
                limitAdViewModel,
                dispatcher,
                controllerViewModel,
                connectedDevice
            )
        ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Comparing with `== true` sends both a null device and a device whose isConnected is
        // false to the Connect branch. Reading .value during composition makes this composable
        // recompose when the state changes.
        if (connectedDevice.value?.isConnected == true) {
            Row(
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                val color = AppColors.connectedIndicator
                // An empty 6 dp Spacer filled with a circular background in the connected colour
                // is drawn as the status dot.
                Spacer(
                    modifier = Modifier
                        .size(6.dp)
                        .background(color, shape = CircleShape)
                )
                WidthSpacer(value = 4.dp)
                // Builds the line from the device name, so a device named "Living Room" shows
                // "Living Room is Connected".
                Text(
                    text = "${connectedDevice.value?.name} is Connected",
                    style = style.subtitle1
                )
            }
            HeightSpacer(value = 4.dp)
            // The Disconnect and Connect labels share the accent bold style. Only the text
            // differs, because clicks are handled by the column.
            Text(
                text = "Disconnect",
                style = style.subtitle1.copy(color = AppColors.accent, fontWeight = FontWeight.Bold)
            )
        } else {
            Text(
                text = "Connect to your PS5?",
                style = style.subtitle1
            )
            HeightSpacer(value = 4.dp)
            Text(
                text = "Connect",
                style = style.subtitle1.copy(color = AppColors.accent, fontWeight = FontWeight.Bold)
            )
        }
    }
}
