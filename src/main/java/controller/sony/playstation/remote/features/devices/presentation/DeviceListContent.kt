/*
 * Shows the header for the given navigator, titled Device List, with
 * ComposableSingletons.emptyContent as its left content.
 */
package controller.sony.playstation.remote.features.devices.presentation

import androidx.compose.runtime.Composable
import app.dialog.NavigatorHeader
import devices.ui.ComposableSingletons
import navigation2.Navigator

@Composable
fun DeviceListContent(model: Navigator) {
    NavigatorHeader.showHeader(
        model,
        title = "Device List",
        left = ComposableSingletons.emptyContent,
    )
}
