/*
 * Renders the body of the devices screen from the current DevicesState. An empty list shows either
 * a centred search indicator while scanning or a not-found view with a retry action. A non-empty
 * list shows one card per device, and the card matching the device held in ConnectedDeviceStore is
 * highlighted. Tapping a card hands the card's data, the shared connected flag, the coroutine
 * scope and the bottom sheet state to SelectDeviceLambda, so selection behaviour lives outside
 * this class.
 */
package controller.sony.playstation.remote.features.devices.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.PaddingValues
import app.devices.ConnectedDeviceStore
import app.remote.model.ConsoleModel
import controller.sony.playstation.remote.features.devices.model.Device
import designsystem.ActiveBorderColor
import designsystem.ActiveGlowColor
import theme.AppTypography
import designsystem.BadgeColor
import designsystem.BadgeDotColor
import designsystem.HorizontalSpacer
import designsystem.SurfaceColor
import designsystem.VerticalSpacer
import devices.ui.DevicesState
import image.AssetImage
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import modifiers.clickableItem
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * The opt-in is needed because ModalBottomSheetState comes from the experimental material API. The
 * constructor values are held only so that invoke can read state and pass it into the click and
 * refresh handlers.
 */
@OptIn(ExperimentalMaterialApi::class)
class DevicesContent(
    val devicesState: State<DevicesState>,
    val viewModel: DevicesViewModel,
    val connectedState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val composer: ModalBottomSheetState
) {
    /**
     * it is the scaffold's content padding. The not-found view receives all of it, while the list
     * uses only its bottom value.
     */
    @Composable
    operator fun invoke(
        it: PaddingValues
    ) {
        // Scanning decides the empty case: while scanning, only the indicator appears, and when
        // scanning has stopped the user gets a retry action built from the view model.
        if (devicesState.value.devices.isEmpty()) {
            if (devicesState.value.isScanning) Box(
                modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center
            ) { Searching() }
            else DeviceNotFound(
                padding = it,
                onKeepSearching = RefreshLambda(viewModel)
            )
        } else {
            // The connected device is read straight from the store during composition, not from
            // devicesState. A null result leaves every card unhighlighted, because the connection
            // check compares against true.
            val device: Device? = ConnectedDeviceStore.getDevice()
            // The side and top insets are fixed. The bottom inset comes from the scaffold so that
            // the last card can scroll clear of the space reserved at the bottom.
            LazyColumn(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 24.dp,
                    end = 16.dp,
                    bottom = it.calculateBottomPadding()
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Inside this lambda, it is the item index and shadows the padding parameter. Code
                // added here cannot reach the scaffold padding through it.
                items(devicesState.value.devices.size) {
                    val item = devicesState.value.devices[it]
                    // The card is highlighted only for the currently connected, active device
                    val isActive = item.id == device?.id && device?.isConnected == true
                    // The aspect ratio fixes each card's height from its width, so a 343dp-wide
                    // card is 100dp tall. An active card's border fades from the active colour to
                    // transparent, and its background runs from the surface colour to the glow
                    // colour at 20% alpha. Inactive cards use two identical stops so that both
                    // cases still build a gradient. isActive goes to the click handler so it can
                    // tell a tap on the already-active device apart from other taps.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(3.43f)
                            .clip(RoundedCornerShape(24.dp))
                            .border(
                                1.dp,
                                Brush.horizontalGradient(
                                    if (isActive) listOf(ActiveBorderColor, ActiveBorderColor.copy(alpha = 0f))
                                    else listOf(SurfaceColor, SurfaceColor)
                                ),
                                RoundedCornerShape(24.dp)
                            )
                            .background(
                                Brush.horizontalGradient(
                                    if (isActive) listOf(SurfaceColor, ActiveGlowColor.copy(alpha = 0.2f))
                                    else listOf(SurfaceColor, SurfaceColor)
                                )
                            )
                            .clickableItem(SelectDeviceLambda(connectedState, isActive, item, scope, composer))
                            .padding(horizontal = 16.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column {
                            Text(
                                text = item.name,
                                style = AppTypography.body.copy(fontWeight = FontWeight.Bold)
                            )
                            // The status pill appears only for the active card and sits below the
                            // name, after an 8dp gap.
                            if (isActive) {
                                VerticalSpacer(8.dp)
                                Row(
                                    modifier = Modifier
                                        .background(BadgeColor, RoundedCornerShape(7.dp))
                                        .padding(horizontal = 8.dp, vertical = 4.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Box(modifier = Modifier.size(4.dp).background(BadgeDotColor, CircleShape))
                                    HorizontalSpacer(4.dp)
                                    Text(
                                        text = "PROFILE ACTIVE",
                                        style = AppTypography.body.copy(
                                            color = SurfaceColor,
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    )
                                }
                            }
                        }
                        // The when is used as an expression with no else branch. Adding a console
                        // model without adding an image path here will stop the code compiling.
                        val image = when (item.type) {
                            ConsoleModel.PS4 -> "file:///android_asset/images/img_devices_ps4.png"
                            ConsoleModel.PS5 -> "file:///android_asset/images/img_devices_ps5.png"
                        }
                        AssetImage(image, Modifier.size(80.dp))
                    }
                }
            }
        }
    }
}
