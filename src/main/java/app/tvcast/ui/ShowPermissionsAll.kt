/*
 * On invoke, opens the instructions screen using the route built for LoginMethod.All.
 */
package app.tvcast.ui

import app.nav.destinations.InstructionsDestination
import app.instruction.LoginMethod
import navigation2.Navigator

class ShowPermissionsAll(private val navigator: Navigator) : Function0<Unit> {
    override fun invoke() {
        navigator.navigate(InstructionsDestination.toRoute(LoginMethod.All))
    }
}
