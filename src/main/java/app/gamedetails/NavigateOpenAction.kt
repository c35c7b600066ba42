/*
 * A no-argument function object that calls navigateUp on its navigator.
 */
package app.gamedetails

import navigation2.Navigator

class NavigateOpenAction(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
