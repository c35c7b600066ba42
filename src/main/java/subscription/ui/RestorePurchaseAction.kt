/*
 * A no-argument callback that navigates up one screen when invoked.
 */
package subscription.ui

import navigation2.Navigator

private class RestorePurchaseAction(private val action: Navigator) : () -> Unit {
    override operator fun invoke() {
        action.navigateUp()
    }
}
