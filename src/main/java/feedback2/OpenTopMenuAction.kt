package feedback2

import destinations.MenuDestination
import navigation2.Navigator

/**
 * Opens the top menu. It runs as the action passed to launchWithAd.
 */
class OpenTopMenuAction(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(
            MenuDestination
        )
    }
}
