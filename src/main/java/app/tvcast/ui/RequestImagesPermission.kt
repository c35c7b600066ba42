/*
 * On invoke, opens ImageLocalCastDestination; used as the onGranted action for image selection.
 */
package app.tvcast.ui

import app.nav.destinations.ImageLocalCastDestination
import navigation2.Navigator

class RequestImagesPermission(private val navigator: Navigator) : Function0<Unit> {
    override fun invoke() {
        navigator.navigate(ImageLocalCastDestination)
    }
}
