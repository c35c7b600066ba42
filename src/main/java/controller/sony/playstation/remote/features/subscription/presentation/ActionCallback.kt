/*
 * Calls the navigator's navigateUp whenever this callback object is invoked.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import navigation2.Navigator

class ActionCallback(private val callbacks: Navigator) : () -> Unit {
    override fun invoke() {
        callbacks.navigateUp()
    }
}
