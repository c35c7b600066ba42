/*
 * Navigates to MappingDestination through the given navigator each time it is invoked.
 */
package ad.limit.ui

import app.nav.destinations.MappingDestination
import navigation2.Navigator

class OpenMappingScreen(val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(MappingDestination)
    }
}
