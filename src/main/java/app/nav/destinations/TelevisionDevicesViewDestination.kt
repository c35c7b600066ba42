/*
 * Destination that takes no arguments. Its route is the bare name, it declares no navArguments,
 * and decodeArgs returns Unit regardless of the bundle. renderContent hands the scope's navigator
 * to TelevisionDevicesView, while onEnter and onExit are no-ops.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import controller.sony.playstation.remote.features.devices_tv.presentation.TelevisionDevicesView
import scope.ContentScope
import spec.NavLifecycle

object TelevisionDevicesViewDestination : Destination<Unit>, NavLifecycle {

    override val routeName: String
        get() = "TelevisionDevicesView"

    override val route: String
        get() = routeName

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    @Composable
    override fun ContentScope<Unit>.renderContent() {
        TelevisionDevicesView(navigator)
    }

    override fun decodeArgs(bundle: Bundle?) = Unit

    override fun onEnter() = Unit

    override fun onExit() = Unit
}
