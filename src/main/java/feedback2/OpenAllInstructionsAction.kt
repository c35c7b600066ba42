package feedback2

import app.instruction.LoginMethod
import app.nav.destinations.InstructionsDestination
import navigation2.Navigator

/**
 * Opens the instruction list filtered to LoginMethod.All. It runs as the action after
 * launchWithAd.
 */
class OpenAllInstructionsAction(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(
            InstructionsDestination.toRoute(
                LoginMethod.All
            )
        )
    }
}
