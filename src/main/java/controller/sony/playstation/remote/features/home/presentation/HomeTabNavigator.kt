/*
 * Maps each RemoteMode to its screen destination and navigates there; for example, Gamepad opens
 * GamePadScreen. The when has no else, so a new mode must get a branch here.
 */
package controller.sony.playstation.remote.features.home.presentation

import app.nav.destinations.GamePadScreen
import app.nav.destinations.RemoteViewDestination
import app.nav.destinations.StoreViewV2Destination
import app.nav.destinations.TVCastViewDestination
import navigation2.Navigator
import remote.control.RemoteMode

internal class HomeTabNavigator(val navigator: Navigator) : (RemoteMode) -> Unit {
    override fun invoke(mode: RemoteMode) {
        when (mode) {
            RemoteMode.Gamepad -> navigator.navigate(GamePadScreen)
            RemoteMode.GameStore -> navigator.navigate(StoreViewV2Destination)
            RemoteMode.TvRemote -> navigator.navigate(RemoteViewDestination)
            RemoteMode.TvCast -> navigator.navigate(TVCastViewDestination)
        }

    }

}
