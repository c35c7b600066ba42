/*
 * Navigates to the instructions destination for the online-id login method, building the route
 * anew on each call.
 */
package controller.sony.playstation.remote.features.register.presentation

import app.nav.destinations.InstructionsDestination
import app.instruction.LoginMethod
import navigation2.Navigator

class ShowOnlineIdInstruction(
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        navigator.navigate(InstructionsDestination.toRoute(LoginMethod.OnlineId)
        )
    }
}
