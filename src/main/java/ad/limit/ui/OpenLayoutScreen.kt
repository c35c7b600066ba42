/*
 * Navigates to LayoutDestination through the given navigator each time it is invoked.
 */
package ad.limit.ui

import app.nav.destinations.LayoutDestination
import navigation2.Navigator

class OpenLayoutScreen(val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(LayoutDestination)
    }
}
