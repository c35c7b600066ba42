package feedback2

import destinations.InstructionDestination
import instructions.InstructionCategory
import navigation2.Navigator

/**
 * Opens the instruction list filtered to InstructionCategory.All. It runs as the action after
 * launchWithAd.
 */
class OpenAllInstructionsAction(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigate(
            InstructionDestination.route(
                InstructionCategory.All
            )
        )
    }
}
