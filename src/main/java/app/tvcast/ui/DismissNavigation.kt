/*
 * On each invoke, goes back one screen through navigator.navigateUp.
 */
package app.tvcast.ui

import navigation2.Navigator

class DismissNavigation(private val navigator: Navigator) : Function0<Unit> {
    override fun invoke() {
        navigator.navigateUp()
    }

}
