/*
 * Hosts the TV screen: it binds the view model's state flow, starts the collectors and tasks that
 * feed it, and triggers the first scan. Remembered local flags (loading, selected device and type,
 * prompt visibility, the Allow and error dialogs) mirror parts of that state through keyed
 * effects. The same flags are handed to DeviceClickHandler, whose result becomes the tap callback
 * of every DeviceItem. Callbacks such as ConnectResultCallback and RefreshDevicesCallback share
 * the sheet state, the view model and the coroutine scope created here. The disconnect bottom
 * sheet wraps the list, and the dialogs and PIN screen are composed after it so they sit on top.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.base.BaseView
import app.pairing.ConnectDialog
import app.pairing.ErrorDialog
import app.pairing.PairingDialog
import app.pairing.PinEntryScreen
import app.pairing.YesNoButtons
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import controller.sony.playstation.remote.features.devices.presentation.Searching
import kotlinx.coroutines.launch
import modifier.clickableSingle
import navigation2.Navigator
import theme.AppColors
import theme.AppTypography
import theme.HeightSpacer
import to.CollectMlFireTvStatusTask
import to.ConnectAttemptCollector
import to.ConnectStateCollector
import to.ConnectTelevisionDevices
import to.DeviceListCollector
import to.ShowErrorHandler

/**
 * The TV list: scans the LAN, lists the TVs found, connects the one tapped (asking first when
 * another TV is connected), asks for a PIN / pre-shared key / Fire TV code when the TV wants one,
 * shows the Samsung "Allow" prompt, errors, the Wi-Fi state, and offers to disconnect the
 * connected TV.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TelevisionDevicesView(
    navigator: Navigator,
    viewModel: TelevisionDevicesViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // value read here is the last one seen while the screen was visible.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()
    // skipHalfExpanded makes the disconnect sheet move straight between hidden and fully expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )

    // Starts true; this view sets it false only once the list is non-empty. It is also passed to
    // DeviceClickHandler.
    val isLoading = remember { mutableStateOf(true) }
    val selectedDevice = remember { mutableStateOf<Device?>(null) }
    val isConnected = remember { mutableStateOf(false) }
    val isDialogVisible = remember { mutableStateOf(false) }
    val selectedDeviceType = remember { mutableStateOf<DeviceType?>(null) }
    val showAllow = remember { mutableStateOf(false) }
    val showError = remember { mutableStateOf(false) }

    // The view model's flows are followed while this screen is shown, and a scan starts.
    LaunchedEffect(true) {
        // The listener is installed before ScanAction is sent below, so status reports from the
        // first scan already reach ShowErrorHandler.
        viewModel.connectSDKUseCase.repository.setStatusListener(ShowErrorHandler(viewModel))
        // Each collector and task runs as its own child of this effect. Because the key true never
        // changes, they all keep running until the composable leaves composition and then are
        // cancelled together.
        launch { viewModel.DeviceListCollector() }
        launch { viewModel.ConnectStateCollector() }
        launch { viewModel.ConnectAttemptCollector() }
        launch { ConnectTelevisionDevices(viewModel).run() }
        launch { CollectMlFireTvStatusTask(viewModel).run() }
        launch { ConnectCoroutine2(viewModel) }
        // ScanAction is sent once per entry into composition; after that, only a tap on the Wi-Fi
        // notice below sends it again.
        viewModel.applyAction(TelevisionDevicesAction.ScanAction)
    }

    val state = uiState.value
    // The Samsung prompt shows while the view model asks for it.
    LaunchedEffect(state.isAllowRequireSamSung) {
        // Copied into a local MutableState so PairingDialog.show can be given a state object of
        // its own; the flag is reset to the view model value whenever that value changes.
        showAllow.value = state.isAllowRequireSamSung
    }
    // Keyed on the message, so each new error opens the dialog again.
    LaunchedEffect(state.errorMess) {
        // Both conditions must hold, so a blank message keeps the dialog closed even when
        // isErrorDialog is true. A change of isErrorDialog alone, with the same message, does not
        // re-run this.
        showError.value = state.isErrorDialog && state.errorMess.isNotBlank()
    }
    // The connect prompt belongs to one tap; once it closes the next tap starts afresh.
    LaunchedEffect(isDialogVisible.value) {
        if (!isDialogVisible.value) isConnected.value = false
    }
    LaunchedEffect(state.listDevices) {
        // An empty list leaves isLoading unchanged, and the list emptying later never sets it back
        // to true.
        if (state.listDevices.isNotEmpty()) isLoading.value = false
    }

    // It receives the State objects themselves rather than their current values, together with the
    // sheet state and scope.
    val onDeviceClick = DeviceClickHandler(
        uiState, isLoading, scope, selectedDevice, isConnected, isDialogVisible,
        selectedDeviceType, viewModel, sheetState
    )

    // One box, so the dialogs and the PIN screen below draw over the list.
    Box(modifier = Modifier.fillMaxSize()) {
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetBackgroundColor = Color.Transparent,
        sheetContent = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "Disconnect ${state.deviceCurrent?.name ?: ""}?",
                    style = AppTypography.createTypography().h2,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppColors.surface, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
                        .padding(top = 24.dp)
                )
                // The answer goes to ConnectResultCallback, which is given the sheet state, the
                // view model and the scope.
                YesNoButtons(onClick = ConnectResultCallback(sheetState, viewModel, scope))
            }
        }
    ) {
        BaseView(
            topBar = { DeviceListContent(navigator, viewModel) }
        ) { padding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
            ) {
                // Read into a local so the null check smart-casts for the banner text.
                val current = state.deviceCurrent
                if (current != null) {
                    // The connected TV, with the way to disconnect it.
                    Text(
                        text = "${current.name} is connected · Disconnect",
                        style = AppTypography.createTypography().subtitle1.copy(
                            color = AppColors.accent, fontWeight = FontWeight.Bold
                        ),
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 8.dp)
                            .clickableSingle { scope.launch { refreshCoroutine(sheetState) } }
                    )
                }
                // The Wi-Fi notice wins: while isWifiDisconnect is set, neither the searching
                // indicator nor the list is shown, even if devices are known.
                if (state.isWifiDisconnect) {
                    // Tapping the notice clears it and scans again.
                    Text(
                        text = "Your phone is not on Wi-Fi or no TV answered.\nConnect your phone and TV to the same Wi-Fi network, then tap to search again.",
                        style = AppTypography.createTypography().subtitle1,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(24.dp)
                            .clickableSingle {
                                // ClearDialogAction is sent before ScanAction, in that order,
                                // within the same tap.
                                viewModel.applyAction(TelevisionDevicesAction.ClearDialogAction)
                                viewModel.applyAction(TelevisionDevicesAction.ScanAction)
                            }
                    )
                } else if (state.listDevices.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Searching()
                    }
                } else {
                    HeightSpacer(8.dp)
                    LazyColumn(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp)
                    ) {
                        items(state.listDevices, key = { it.id + it.address }) { device ->
                            DeviceItem(
                                device = device,
                                deviceCurrent = state.deviceCurrent,
                                onDeviceClick = onDeviceClick
                            )
                        }
                    }
                }
            }
        }
    }

    // Another TV is connected: ask before switching to the tapped one.
    if (isDialogVisible.value && isConnected.value) {
        // Shown only when a tap has both opened the prompt and set isConnected. The dialog
        // receives isDialogVisible itself, and once that turns false the effect above clears
        // isConnected.
        ConnectDialog(
            showDialog = isDialogVisible,
            onConnect = ConnectSelectedDeviceCallback(selectedDevice, viewModel)
        )
    }
    if (showAllow.value) {
        // The lambda sends DismissAction. After that, showAllow follows the view model again only
        // when isAllowRequireSamSung changes.
        PairingDialog.show(showAllow) {
            viewModel.applyAction(TelevisionDevicesAction.DismissAction)
        }
    }
    if (showError.value) {
        // Closing the error uses the same RefreshDevicesCallback wiring that the PIN screen uses
        // on close.
        ErrorDialog(
            textError = state.errorMess,
            showDialog = showError,
            onClose = RefreshDevicesCallback(sheetState, viewModel, scope)
        )
    }
    // The TV asks for a PIN (Vizio, LG), a pre-shared key (Sony) or the code on a Fire TV.
    if (state.isPairRequire) {
        // The device type is the one stored at tap time if set, then the discovery selection in
        // the state, then NONE. For example, with no tap yet and a discovered selection present,
        // the selection's type is used.
        PinEntryScreen(
            onVerifyCode = SubmitCodeCallback(selectedDeviceType, viewModel),
            onClose = RefreshDevicesCallback(sheetState, viewModel, scope),
            deviceType = selectedDeviceType.value ?: state.selectedDeviceDiscover?.deviceType ?: DeviceType.NONE
        )
    }
    }
}
