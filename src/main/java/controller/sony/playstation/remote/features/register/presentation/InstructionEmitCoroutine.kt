/*
 * Navigates one step up the given navigator and does nothing else.
 */
package controller.sony.playstation.remote.features.register.presentation

import navigation2.Navigator

fun emitInstruction(navigator: Navigator) {
    navigator.navigateUp()
}
