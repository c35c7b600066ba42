/*
 * Store screen that takes no arguments. The route is the bare name, decodeArgs returns Unit
 * whatever the bundle holds, and renderContent passes the navigator to StoreScreen. onEnter and
 * onExit are no-ops.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import scope.ContentScope
import spec.NavLifecycle
import app.store.ui.StoreScreen

object StoreViewV2Destination : Destination<Unit>, NavLifecycle {

    override val routeName: String
        get() = "StoreViewV2"

    override val route: String
        get() = routeName

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    @Composable
    override fun ContentScope<Unit>.renderContent() {
        StoreScreen(navigator)
    }

    override fun decodeArgs(bundle: Bundle?) = Unit

    override fun onEnter() = Unit

    override fun onExit() = Unit
}
