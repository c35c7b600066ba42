/*
 * Opens the settings screen. Its route is the settings route name plus a slash and the premium
 * flag, read from the app's store state when the tap happens.
 */
package feedback2

import app.nav.destinations.SettingViewDestination
import controller.sony.playstation.remote.app.App
import spec.routeOf
import navigation2.Navigator

class OpenTopMenuAction(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(
            routeOf(SettingViewDestination.routeName + "/" + App.app.storeState.value.isPremium)
        )
    }
}
