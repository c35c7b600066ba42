/*
 * Click handler for the settings banner: for non-premium users it builds a subscription route
 * whose argument carries "setting" twice and passes it to the navigator, while premium users
 * trigger nothing.
 */
package settings

import app.nav.destinations.SubscriptionScreenDestination
import subscription.SubscriptionArg
import navigation2.Navigator

class BannerClickAction(
    val premium: Boolean,
    val eventHandler: Navigator
) : Function0<Unit> {
    override fun invoke() {
        if (!premium) {
            val route = SubscriptionScreenDestination.buildRoute(
                SubscriptionArg(
                    "setting",
                    "setting"
                )
            )
            eventHandler.navigate(route)
        }
    }
}
