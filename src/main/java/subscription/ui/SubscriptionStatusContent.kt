/*
 * Holds the subscription view model and a navigator. When invoked, it renders BottomSection with
 * both, passing onRestore through as BottomSection's navigator.
 */
package subscription.ui

import androidx.compose.runtime.Composable
import controller.sony.playstation.remote.features.subscription.presentation.BottomSection
import controller.sony.playstation.remote.features.subscription.presentation.SubscriptionViewModel
import navigation2.Navigator

private class SubscriptionStatusContent(
    private val viewModel: SubscriptionViewModel,
    private val onRestore: Navigator
) {
    @Composable
    operator fun invoke() {
        BottomSection(
            viewModel = viewModel,
            navigator = onRestore
        )
    }
}
