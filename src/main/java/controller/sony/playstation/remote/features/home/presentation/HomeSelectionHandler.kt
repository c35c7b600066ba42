/*
 * Handles a boolean choice from home. True sends HomeAction.Reset to HomeViewModel. False opens
 * ControllerScreen when the stored device reports connected, and DevicesScreen otherwise.
 */
package controller.sony.playstation.remote.features.home.presentation

import app.nav.destinations.ControllerScreen
import app.nav.destinations.DevicesScreen
import navigation2.EmptyNavOptionsBuilder
import navigation2.Navigator
import app.devices.ConnectedDeviceStore

internal class HomeSelectionHandler(
    val viewModel: HomeViewModel,
    val navigator: Navigator
) : (Boolean) -> Unit {
    override fun invoke(shouldReset: Boolean) {
        if (shouldReset) {
            viewModel.applyAction(HomeAction.Reset)
        } else {
            navigator.navigate(
                if (ConnectedDeviceStore.getDevice()
                        ?.isConnected == true
                ) ControllerScreen else DevicesScreen,
                false,
                EmptyNavOptionsBuilder
            )
        }
    }
}
