/*
 * A no-argument function object that navigates its navigator up.
 */
package app.gamedetails

import navigation2.Navigator

class NavigateBackAction(private val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
