/*
 * Defines a settings screen that is reached with one required Boolean path segment, isPremium. The
 * route template, the declared navArgument and decodeArgs all use that same key. The decoded
 * NavArgs then feed settingView when the screen renders.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import navtypes.NavTypes
import scope.ContentScope
import settings.settingView

object SettingViewDestination : Destination<SettingViewDestination.NavArgs> {

    override val routeName: String
        get() = "SettingView"

    val ROUTE = "$routeName/{isPremium}"

    override val route: String
        get() = ROUTE

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("isPremium") {
                type = NavTypes.BOOL
            }
        )

    @Composable
    override fun ContentScope<NavArgs>.renderContent() {
        val isPremium = args.isPremium
        settingView(navigator, isPremium = isPremium)
    }

    override fun decodeArgs(bundle: Bundle?): NavArgs {
        // A missing key or a non-Boolean value makes the cast yield null, which throws. A null
        // bundle also gives null through the safe call and throws.
        val isPremium =
            bundle?.get("isPremium") as? Boolean
                ?: throw RuntimeException("'isPremium' argument is mandatory, but was not present!")
        return NavArgs(isPremium = isPremium)
    }

    override fun onEnter() = Unit

    override fun onExit() = Unit


    data class NavArgs(val isPremium: Boolean)
}
