/*
 * Invoking it calls navigateUp on the navigator and changes no device or session state.
 */
package controller.ui2

import navigation2.Navigator

class DisconnectAction(
    private val dispatcher: Navigator
) : () -> Unit {
    override fun invoke() {
        dispatcher.navigateUp()
    }
}
