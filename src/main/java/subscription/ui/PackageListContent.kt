/*
 * Holds a package list, the selected package and a selection callback. When invoked as a
 * composable, it renders them through PlanList.
 */
package subscription.ui

import androidx.compose.runtime.Composable
import app.remoteconfig.SubscriptionPackage
import controller.sony.playstation.remote.features.subscription.presentation.PlanList

private class PackageListContent(
    private val packages: List<SubscriptionPackage>,
    private val selectedPackage: SubscriptionPackage,
    private val onSelect: (SubscriptionPackage) -> Unit
) {
    @Composable
    operator fun invoke() {
        PlanList(
            list = packages,
            selected = selectedPackage,
            onSelect = onSelect
        )
    }
}
