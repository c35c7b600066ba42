/*
 * Renders the device-discovery screen and the bottom sheet that sits over it. DevicesView starts
 * the view model once and collects its state. It passes that state, the view model, a sheet-mode
 * flag and the sheet state to DevicesContent, which builds the screen body inside BaseView. One
 * modal sheet shows either ConnectedDeviceSheet or ConnectWithOptions, chosen by the flag, so the
 * flag must be set before the sheet is shown. Every sheet action hides the sheet through the
 * shared coroutine scope, and DeviceNotFound and Searching are stateless status views.
 */
package controller.sony.playstation.remote.features.devices.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import app.base.BaseView
import kotlinx.coroutines.launch
import modifiers.clickableSingle
import app.nav.destinations.LoginDestination
import navigation2.Navigator
import sheet.ConnectedDeviceSheet
import app.devices.ConnectedDeviceStore
import theme.AppColors
import theme.AppTypography
import theme.VerticalSpacer

/**
 * Sheet body with two connect choices and a cancel row. It keeps no state and only forwards taps
 * to the three callbacks, so hiding the sheet is always up to the caller.
 */
@Composable
fun ConnectWithOptions(
    onUsername: () -> Unit,
    onAccount: () -> Unit,
    onCancel: () -> Unit
) {
    // The border and the gradient use the same top-rounded shape, so their outlines match.
    // DevicesView gives the sheet a transparent background, so this gradient is the sheet's only
    // visible fill.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, AppColors.surface),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .background(
                brush = Brush.verticalGradient(
                    listOf(AppColors.sheetGradientStart, AppColors.sheetGradientEnd)
                ),
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(20.dp)
        Text(
            text = "Connect with...".uppercase(),
            style = AppTypography.typography.body1.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold)
        )
        VerticalSpacer(24.dp)
        // Clip comes before the click modifier so its drawing stays inside the pill. Padding comes
        // after it, so the 16 dp vertical padding also counts as tappable area.
        Text(
            text = "Username",
            style = AppTypography.typography.body1.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(40.dp))
                .background(AppColors.surface, RoundedCornerShape(40.dp))
                .clickableSingle(onClick = onUsername)
                .padding(vertical = 16.dp)
        )

        VerticalSpacer(16.dp)

        Text(
            text = "Your PS Account",
            style = AppTypography.typography.body1.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(40.dp))
                .background(AppColors.surface, RoundedCornerShape(40.dp))
                .clickableSingle(onClick = onAccount)
                .padding(vertical = 16.dp)
        )

        VerticalSpacer(20.dp)

        // Same pill as the two options above, plus an accent-coloured outline and accent text that
        // set the cancel action apart.
        Text(
            text = "Cancel",
            style = AppTypography.typography.body1.copy(color = AppColors.accent, fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(40.dp))
                .border(BorderStroke(1.5.dp, AppColors.accent), RoundedCornerShape(40.dp))
                .background(AppColors.surface, RoundedCornerShape(40.dp))
                .clickableSingle(onClick = onCancel)
                .padding(vertical = 16.dp)
        )
        VerticalSpacer(30.dp)
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DevicesView(
    navigator: Navigator,
    viewModel: DevicesViewModel = hiltViewModel()
) {
    // The constant key makes initialize run once each time DevicesView enters composition, not on
    // every recomposition. If the screen leaves composition and comes back, it runs again.
    LaunchedEffect(true) {
        viewModel.initialize()
    }

    // The State object itself is passed down, not its value. That way reads happen inside
    // DevicesContent, and collection pauses while the lifecycle is below STARTED.
    val state = viewModel.state.collectAsStateWithLifecycle()
    val coroutineScope = rememberCoroutineScope()
    // Rejecting HalfExpanded limits the sheet to Hidden and Expanded, so a drag can never leave it
    // half open.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
    )

    // Back closes the sheet only while it is visible. While the sheet is hidden, the handler is
    // disabled and back falls through to the usual handling.
    BackHandler(enabled = sheetState.isVisible) {
        coroutineScope.launch { sheetState.hide() }
    }

    // Chooses the sheet content: false shows ConnectWithOptions, true shows ConnectedDeviceSheet.
    // It is plain remember, so it resets to false whenever DevicesView is recreated.
    val showConnectedDeviceSheet = remember { mutableStateOf(false) }

    ModalBottomSheetLayout(
        sheetContent = {
            if (showConnectedDeviceSheet.value) {
                // Read from ConnectedDeviceStore while the sheet composes. When getDevice returns
                // null, the label falls back to "PS4".
                val deviceName =
                    ConnectedDeviceStore.getDevice()?.name ?: "PS4"
                // onScan starts the rescan and launches the hide without waiting for either one,
                // so they run at the same time. onDNSScanClick only hides the sheet.
                ConnectedDeviceSheet(
                    onScan = {
                        viewModel.rescanDevices()
                        coroutineScope.launch { sheetState.hide() }
                    },
                    onDNSScanClick = {
                        coroutineScope.launch { sheetState.hide() }
                    },
                    deviceName = deviceName
                )
            } else {
                ConnectWithOptions(
                    onUsername = {
                        coroutineScope.launch {
                            // The hide runs in its own job so that the navigation below can wait
                            // for it.
                            sheetState.hide()
                        }.invokeOnCompletion {
                            // invokeOnCompletion fires once the hide job ends, whether it finished
                            // normally or was cancelled. So navigation to LoginDestination happens
                            // after the sheet has stopped animating, and it still happens if the
                            // hide is interrupted.
                            navigator.navigate(LoginDestination)
                        }
                    },
                    onAccount = ConnectDeviceLambda(coroutineScope, sheetState, navigator),
                    onCancel = {
                        coroutineScope.launch { sheetState.hide() }
                    }
                )
            }
        },
        sheetState = sheetState,
        sheetBackgroundColor = Color.Transparent
    ) {
        // DevicesContent(...) returns a content function. That function is applied right away to
        // the value BaseView hands to its content slot.
        BaseView(
            topBar = {
                DeviceListContent(navigator)
            },
            content = {
                DevicesContent(state, viewModel, showConnectedDeviceSheet, coroutineScope, sheetState)(it)
            }
        )
    }
}


/**
 * Full-screen empty state. Of the given padding it uses only the bottom inset, so the content
 * stays above whatever BaseView reserves below. The button simply calls onKeepSearching.
 */
@Composable
fun DeviceNotFound(padding: PaddingValues, onKeepSearching: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = padding.calculateBottomPadding()),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // Loaded from the app's bundled assets through an android_asset file URI. Its width is a
        // fixed fraction of the column width, so it scales with the screen.
        AsyncImage(
            model = "file:///android_asset/icons/ic_device_controller.png",
            contentDescription = "",
            modifier = Modifier.fillMaxWidth(0.42666668f)
        )
        Text(
            text = "Device not found :(".uppercase(),
            style = AppTypography.typography.h6.copy(fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center
        )
        VerticalSpacer(8.dp)
        Text(
            text = "Make sure your devices are connected\nto the same Wi-Fi network.",
            style = AppTypography.typography.body2.copy(
                color = AppColors.textPrimary.copy(alpha = 0.7f),
                fontWeight = FontWeight.Normal
            ),
            textAlign = TextAlign.Center
        )
        VerticalSpacer(20.dp)
        // Button colours, border and shape come from AppColors and are fixed here. Only the click
        // action varies.
        Button(
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.buttonBackground),
            shape = RoundedCornerShape(40.dp),
            border = BorderStroke(1.dp, AppColors.buttonBorder),
            contentPadding = PaddingValues(horizontal = 40.dp, vertical = 12.dp),
            onClick = onKeepSearching
        ) {
            Text(
                modifier = Modifier
                    .padding(vertical = 8.dp, horizontal = 16.dp),
                text = "Keep Searching".uppercase()
            )
        }
    }
}

/**
 * Loading indicator with no parameters or callbacks. Its look depends only on the bundled Lottie
 * asset and the theme.
 */
@Composable
fun Searching() {
    // The composition loads asynchronously from the assets folder. It stays null until loading
    // finishes, so nothing is drawn before then.
    val composition by rememberLottieComposition(LottieCompositionSpec.Asset("motions/connect_loading.json"))
    // This uses the default of a single iteration, so the animation plays once and then stays at
    // its end frame.
    val progress by animateLottieCompositionAsState(composition)

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier
                .size(160.dp)
                .aspectRatio(1f)
        )
        VerticalSpacer(16.dp)
        Text(
            text = "searching....".uppercase(),
            style = AppTypography.typography.h6.copy(fontWeight = FontWeight.Bold),
        )
        VerticalSpacer(4.dp)
        Text(
            text = "Don’t lock your device\nor leave the app",
            style = AppTypography.typography.body2.copy(
                color = AppColors.textPrimary.copy(alpha = 0.7f),
                fontWeight = FontWeight.Normal
            ),
            textAlign = TextAlign.Center,
        )
    }
}
