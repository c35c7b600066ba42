/*
 * Registers a screen that takes no arguments. Its route is just its name, decodeArgs ignores the
 * bundle, and rendering hands the scope's navigator to RemoteView. The NavLifecycle enter and exit
 * hooks do nothing.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import controller.ui2.RemoteView
import scope.ContentScope
import spec.NavLifecycle

object RemoteViewDestination : Destination<Unit>, NavLifecycle {

    override val routeName: String
        get() = "RemoteView"

    override val route: String
        get() = routeName

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    @Composable
    override fun ContentScope<Unit>.renderContent() {
        RemoteView(navigator)
    }

    override fun decodeArgs(bundle: Bundle?) = Unit

    override fun onEnter() = Unit

    override fun onExit() = Unit
}
