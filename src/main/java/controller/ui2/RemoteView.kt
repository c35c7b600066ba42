/*
 * The TV Remote screen, drawn as one column: the console connection row, shoulder keys, a d-pad
 * around an OK key, and two rows of system keys. A launched effect attaches the controller view
 * model and then collects its event flow for as long as the screen stays composed. Every key is
 * handed a forwarder object built on the same controllerViewModel. Which forwarder class a key
 * gets depends on its group: A for the shoulder keys, B for the arrows, C for OK, D and E for the
 * two bottom rows.
 */
package controller.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.base.BaseView
import app.devices.ConnectedDeviceStore
import app.dialog.showHeader
import app.discovery.ControllerButton
import app.remote.buttons.ButtonDirection
import app.remote.buttons.ButtonOk
import app.remote.buttons.IconButton
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import controller.sony.playstation.remote.features.controller.presentation.DeviceEventCollector
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation2.Navigator
import theme.HeightSpacer
import kotlin.jvm.internal.Ref

/**
 * The TV Remote tile: the console connection row (connect, or disconnect the saved console) over
 * a remote pad whose keys go to the console session of ControllerViewModel as InputReceived.
 */
@Composable
fun RemoteView(
    navigator: Navigator,
    controllerViewModel: ControllerViewModel = hiltViewModel(),
    limitAdViewModel: LimitAdViewModel = hiltViewModel(),
) {
    // The same observable holder the home screen reads, so a console saved elsewhere shows here.
    val connectedDevice = remember { ConnectedDeviceStore.deviceState }

    // As on the controller screen: attach sends Loaded for a connected console, which starts the
    // session. The remote draws no stream, so no texture is given.
    LaunchedEffect(true) {
        // The effect is keyed on a constant, so it runs once when the screen enters composition
        // and is not restarted on recomposition. attach() runs before collection begins.
        controllerViewModel.attach()
        // collect suspends until the effect is cancelled when RemoteView leaves composition. Any
        // code placed after it in this block would only run then.
        controllerViewModel.eventFlow.collect(
            DeviceEventCollector(controllerViewModel, Ref.ObjectRef())
        )
    }

    // The header's back action is a DisconnectAction built from the navigator rather than a plain
    // return. The scaffold's padding is applied before the extra horizontal 16dp.
    BaseView(
        topBar = { showHeader(navigator, "TV Remote", onBack = DisconnectAction(navigator)) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            HeightSpacer(16.dp)
            // The navigator is passed as the dispatcher. The connection row reads the same
            // connectedDevice holder remembered above.
            ConnectionContent(
                limitAdViewModel = limitAdViewModel,
                dispatcher = navigator,
                controllerViewModel = controllerViewModel,
                connectedDevice = connectedDevice
            )
            HeightSpacer(24.dp)
            // Shoulder keys.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Each shoulder key gets its own forwarder instance over the same view model.
                // SpaceBetween pins the two keys to the ends of the row.
                IconButton(
                    remoteKey = ControllerButton.BUTTON_L1,
                    iconButton = "file:///android_asset/icons/ic_remote_l1.png",
                    onClick = ControllerEventForwarderA(controllerViewModel)
                )
                IconButton(
                    remoteKey = ControllerButton.BUTTON_R1,
                    iconButton = "file:///android_asset/icons/ic_remote_r1.png",
                    onClick = ControllerEventForwarderA(controllerViewModel)
                )
            }
            HeightSpacer(24.dp)
            // The direction pad: four arrows around the OK key.
            val imageSize = 64.dp
            // The pad is a square three keys wide: 3 × 64dp = 192dp. Its three 64dp rows form a
            // 3×3 grid.
            Box(
                modifier = Modifier
                    .size(imageSize * 3),
            ) {
                // The arrows are laid out in this Column. The OK key is a separate child of the
                // Box.
                Column(modifier = Modifier.fillMaxSize()) {
                    // The two weighted Boxes split whatever width the arrow leaves, so the up
                    // arrow is centred in the top row.
                    Row(modifier = Modifier.fillMaxWidth().height(imageSize)) {
                        Box(modifier = Modifier.weight(1f))
                        ButtonDirection(ControllerButton.DPAD_UP, imageSize, ControllerEventForwarderB(controllerViewModel))
                        Box(modifier = Modifier.weight(1f))
                    }
                    // In the middle row the arrows sit at both ends and the weighted Box fills the
                    // centre cell, which the OK key covers.
                    Row(modifier = Modifier.fillMaxWidth().height(imageSize)) {
                        ButtonDirection(ControllerButton.DPAD_LEFT, imageSize, ControllerEventForwarderB(controllerViewModel))
                        Box(modifier = Modifier.weight(1f))
                        ButtonDirection(ControllerButton.DPAD_RIGHT, imageSize, ControllerEventForwarderB(controllerViewModel))
                    }
                    // The bottom row mirrors the top row, centring the down arrow.
                    Row(modifier = Modifier.fillMaxWidth().height(imageSize)) {
                        Box(modifier = Modifier.weight(1f))
                        ButtonDirection(ControllerButton.DPAD_DOWN, imageSize, ControllerEventForwarderB(controllerViewModel))
                        Box(modifier = Modifier.weight(1f))
                    }
                }
                // As a later child of the Box it draws above the grid. The Box sets no
                // contentAlignment, so ButtonOk's own modifiers decide where it sits.
                ButtonOk(imageSize, ControllerEventForwarderC(controllerViewModel))
            }
            HeightSpacer(24.dp)
            // Back (sends cross), PS and Options, then Share, touchpad and triangle.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // SpaceEvenly puts equal gaps around the three keys. All keys in this row use
                // forwarder type D.
                IconButton(
                    remoteKey = ControllerButton.BUTTON_CROSS,
                    iconButton = "file:///android_asset/icons/ic_remote_back.png",
                    onClick = ControllerEventForwarderD(controllerViewModel)
                )
                // The home icon sends BUTTON_PS.
                IconButton(
                    remoteKey = ControllerButton.BUTTON_PS,
                    iconButton = "file:///android_asset/icons/ic_remote_home.png",
                    onClick = ControllerEventForwarderD(controllerViewModel)
                )
                IconButton(
                    remoteKey = ControllerButton.BUTTON_OPTIONS,
                    iconButton = "file:///android_asset/icons/ic_remote_options.png",
                    onClick = ControllerEventForwarderD(controllerViewModel)
                )
            }
            HeightSpacer(16.dp)
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // The second system row uses forwarder type E for all three keys.
                IconButton(
                    remoteKey = ControllerButton.BUTTON_SHARE,
                    iconButton = "file:///android_asset/icons/ic_remote_share.png",
                    onClick = ControllerEventForwarderE(controllerViewModel)
                )
                IconButton(
                    remoteKey = ControllerButton.BUTTON_TOUCHPAD,
                    iconButton = "file:///android_asset/icons/ic_remote_touchpad.png",
                    onClick = ControllerEventForwarderE(controllerViewModel)
                )
                // The triangle key sends BUTTON_PYRAMID, the same button as the triangle on the
                // gamepad.
                IconButton(
                    remoteKey = ControllerButton.BUTTON_PYRAMID,
                    iconButton = "file:///android_asset/icons/ic_remote_pyramid.png",
                    onClick = ControllerEventForwarderE(controllerViewModel)
                )
            }
        }
    }
}
