/*
 * On invoke, opens the TV device list screen; ConnectTvCastAction passes it to
 * createNavigationItem.
 */
package app.tvcast.ui

import app.nav.destinations.TelevisionDevicesViewDestination
import navigation2.Navigator

class PermissionDeniedAction(private val navigator: Navigator) : Function0<Unit> {
    override fun invoke() {
        navigator.navigate(TelevisionDevicesViewDestination)
    }
}
