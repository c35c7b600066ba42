/*
 * Shows the "Device List" header and gives it a back handler that talks to the view model before
 * leaving.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.compose.runtime.Composable
import app.dialog.NavigatorHeader
import navigation2.Navigator

@Composable
fun DeviceListContent(callback: Navigator,viewModel: TelevisionDevicesViewModel){
    // Back press sends NoOpAction, then ScanAction to start a new scan, then navigates up, in that
    // order.
    NavigatorHeader.showHeader(callback, "Device List", onClickBackButton = {
        viewModel.applyAction(TelevisionDevicesAction.NoOpAction)
        viewModel.applyAction(TelevisionDevicesAction.ScanAction)
        callback.navigateUp()
    })
}
