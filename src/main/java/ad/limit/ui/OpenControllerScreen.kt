/*
 * Navigates to ControllerScreen through the given navigator each time it is invoked.
 */
package ad.limit.ui

import app.nav.destinations.ControllerScreen
import navigation2.Navigator

class OpenControllerScreen(val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(ControllerScreen)
    }
}
