/*
 * Cast screen that takes no arguments. Route and route name coincide, no navArguments are
 * declared, and decodeArgs returns Unit. Rendering passes the navigator to TVCastView, and the
 * NavLifecycle callbacks do nothing.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import scope.ContentScope
import spec.NavLifecycle
import app.tvcast.ui.TVCastView

object TVCastViewDestination : Destination<Unit>, NavLifecycle {
    override val routeName: String
        get() = "TVCastView"

    override val route: String
        get() = routeName

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    @Composable
    override fun ContentScope<Unit>.renderContent() {
        TVCastView(navigator)
    }

    override fun decodeArgs(bundle: Bundle?) = Unit

    override fun onEnter() = Unit

    override fun onExit() = Unit
}
