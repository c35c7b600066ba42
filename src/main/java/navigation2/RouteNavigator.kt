/*
 * Adapts the Navigator interface to a NavController by turning a Route into its route string and
 * forwarding it with options built from the caller's lambda. The back stack entry's lifecycle
 * gates navigation only when the caller requires the screen to be resumed; otherwise navigation
 * always proceeds.
 */
package navigation2

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions
import routes.Route

class RouteNavigator(
    private val navController: NavController,
    private val navBackStackEntry: NavBackStackEntry
) : Navigator {

    override fun navigateUp(): Boolean =
        navController.navigateUp()

    override fun navigate(
        route: Route,
        requireResumed: Boolean,
        builder: NavOptionsBuilder.() -> Unit
    ) {
        navigateToRoute(
            route = route.route,
            requireResumed = requireResumed,
            builder = builder
        )
    }

    fun navigateToRoute(
        route: String,
        requireResumed: Boolean,
        builder: NavOptionsBuilder.() -> Unit
    ) {
        // Calls made while the entry is not resumed are silently dropped, not queued.
        if (requireResumed.not() || navBackStackEntry.lifecycle.currentState == Lifecycle.State.RESUMED) {
            navController.navigate(
                route = route,
                navOptions = navOptions(builder),
                navigatorExtras = null
            )
        }
    }
}
