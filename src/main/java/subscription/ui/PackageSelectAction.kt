/*
 * A no-argument callback that passes one fixed package to a selection handler.
 */
package subscription.ui

import app.remoteconfig.SubscriptionPackage

private class PackageSelectAction(
    private val onSelect: (SubscriptionPackage) -> Unit,
    private val pkg: SubscriptionPackage
) : () -> Unit {
    override operator fun invoke() {
        onSelect(pkg)
    }
}
