/*
 * Describes the subscription screen, whose route carries two query arguments: a mode that defaults
 * to SUBS and an optional SubscriptionArg. buildRoute writes a concrete route from an argument,
 * and decodeArgs reads both values back from the bundle through the matching nav types.
 * renderContent then passes them to SubscriptionScreen. Because they are query parameters, the
 * default and the nullability let either one be left out.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import controller.sony.playstation.remote.features.subscription.presentation.SubscriptionScreen
import encoding.UrlEncoding
import navargs.SubscriptionArgNavTypes
import navargs.SubscriptionNavTypes
import routing.NavHelpers
import scope.ContentScope
import spec.Direction
import subscription.SubscriptionArg
import subscription.SubscriptionMode
import java.util.Base64

object SubscriptionScreenDestination : Destination<SubscriptionScreenDestination.NavArgs> {

    override val routeName: String
        get() = "SubscriptionScreen"

    /**
     * These query keys must match the navArgument names below and the string assembled in
     * buildRoute.
     */
    val ROUTE = "$routeName?subscriptionMode={subscriptionMode}&arg={arg}"
    override val route: String
        get() = ROUTE

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("subscriptionMode") {
                type = SubscriptionNavTypes.modeType
                defaultValue = SubscriptionMode.SUBS
            },
            navArgument("arg") {
                type = SubscriptionArgNavTypes.argType
                nullable = true
            }
        )

    @Composable
    override fun ContentScope<NavArgs>.renderContent() {
        val navArgs = args
        SubscriptionScreen(mode = navArgs.subscriptionMode, pending = navArgs.arg, navController = navigator)
    }

    override fun decodeArgs(bundle: Bundle?): NavArgs {
        // Mode is required once decoded, so a null from its nav type throws, while arg is allowed
        // to stay null.
        val mode = SubscriptionNavTypes.modeType[bundle, "subscriptionMode"]
            ?: throw RuntimeException("'subscriptionMode' argument is not mandatory and not nullable but was not present!")
        return NavArgs(
            subscriptionMode = mode,
            arg = SubscriptionArgNavTypes.argType[bundle, "arg"]
        )
    }

    override fun onEnter() = Unit

    override fun onExit() = Unit


    data class NavArgs(val subscriptionMode: SubscriptionMode, val arg: SubscriptionArg?)

    @JvmStatic
    fun buildRoute(
        arg: SubscriptionArg?,
    ): Direction {
        /**
         * The builder always writes SUBS, so it can't produce a route with any other mode.
         */
        val modeArg = SubscriptionMode.SUBS.name
        // A missing argument is written as the encoded null marker
        val argArg = if (arg == null) {
            "%02null%03"
        } else {
            // A present argument is serialized, then Base64 encoded, then URL-encoded, so the
            // bytes travel as one query value.
            val bytes = SubscriptionArgNavTypes.argType.codec.encode(arg)
            // Both branches use the URL-safe alphabet. On the Android encoder, NO_WRAP keeps line
            // breaks out of the route.
            val base64 = if (UrlEncoding.useJavaBase64) {
                Base64.getUrlEncoder().encodeToString(bytes)
            } else {
                android.util.Base64.encodeToString(
                    bytes,
                    android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP
                )
            }
            UrlEncoding.encode(base64)
        }
        return NavHelpers.routeOf("$routeName?subscriptionMode=$modeArg&arg=$argArg")
    }
}
