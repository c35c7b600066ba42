/*
 * On invoke, opens CastVideoScreen; used as the onGranted action for video selection.
 */
package app.tvcast.ui

import app.nav.destinations.CastVideoScreen
import navigation2.Navigator

class RequestVideoPermission(private val navigator: Navigator) : Function0<Unit> {
    override fun invoke() {
        navigator.navigate(CastVideoScreen)
    }
}
