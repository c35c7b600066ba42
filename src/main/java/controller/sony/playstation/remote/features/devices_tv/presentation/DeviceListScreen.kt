/*
 * Screen body that picks a layout by whether the devices list is empty. The padding values it
 * receives are not used here. An empty list shows the Searching indicator inside a Box. Otherwise
 * it builds a padded list whose content is DeviceListContent2, which receives every shared state
 * holder and the view model. Because the branch reads devices.value, a recomposition switches from
 * the indicator to the list once devices arrive.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.layout.g
import androidx.compose.ui.unit.dp
import b0.k1_2
import co.garrebex.fluttv.community.Device
import co.garrebex.fluttv.service.DeviceType
import controller.sony.playstation.remote.features.devices.presentation.Searching
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import s0.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import to.TelevisionDevicesState

class DeviceListScreen(
    private val devices: MutableState<List<Device>>,
    private val uiState: State<TelevisionDevicesState>,
    private val isLoading: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val selectedDevice: MutableState<Device?>,
    private val isConnected: MutableState<Boolean>,
    private val isDialogVisible: MutableState<Boolean>,
    private val selectedDeviceType: MutableState<DeviceType?>,
    private val viewModel: TelevisionDevicesViewModel,
    private val pollingState: ModalBottomSheetState
) : Function3<k1_2, Composer, Int, Unit> {

    override fun invoke(paddingValues: k1_2, composer: Composer, changed: Int) {
        if (devices.value.isEmpty()) {
            Box(
                modifier = g.c,
                contentAlignment = f1.a_2.a_3.e
            ) {
                Searching(composer, 0)
            }
        } else {
            // Three of the four padding values are 16 dp. The second is horizontalPadding + 8.dp,
            // which is 24 dp, and the last is 0 dp.
            val horizontalPadding = 16.dp
            val columnPadding = f_2.k(
                androidx.compose.ui.e_2.a_2.b,
                horizontalPadding, horizontalPadding + 8.dp, horizontalPadding, 0.dp, 8
            )
            // The user cannot scroll this list because userScrollEnabled is false. Rows are spaced
            // 16 dp apart, and each row is built by DeviceListContent2.
            c0.a_2.a(
                modifier = columnPadding,
                state = null,
                contentPadding = null,
                reverseLayout = false,
                verticalArrangement = b0.e_2.g(16.dp),
                horizontalAlignment = null,
                flingBehavior = null,
                userScrollEnabled = false,
                content = DeviceListContent2(devices, uiState, isLoading, scope, selectedDevice, isConnected, isDialogVisible, selectedDeviceType, viewModel, pollingState),
                composer = composer,
                changed = 24576,
                i = 238
            )
        }
    }
}
