/*
 * System screen that takes no arguments, with a route equal to its name and a decodeArgs that
 * ignores the bundle. Unlike the other destinations here, it hands the scope's navController, not
 * navigator, to SystemScreen. Its lifecycle hooks are empty.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import scope.ContentScope
import spec.NavLifecycle
import system.SystemScreen

object SystemViewDestination : Destination<Unit>, NavLifecycle {

    override val routeName: String
        get() = "SystemView"

    override val route: String
        get() = routeName

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    @Composable
    override fun ContentScope<Unit>.renderContent() {
        SystemScreen(navController)
    }

    override fun decodeArgs(bundle: Bundle?) = Unit

    override fun onEnter() = Unit

    override fun onExit() = Unit
}
