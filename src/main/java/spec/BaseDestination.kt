/*
 * Defines the default plumbing every navigation destination shares: names, arguments and argument
 * parsing fall back on each other. Content remembers a RouteNavigator and a view model owner for
 * each back stack entry. It runs onEnter and onExit as the entry enters and leaves composition,
 * and it renders both renderContent shapes under that owner.
 */
package spec

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.HiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.core.os.bundleOf
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation2.RouteNavigator
import navscope.ScreenScope
import scope.ContentScope

/**
 * A screen of the navigation graph. The destinations are written in three shapes (routeName with
 * parseArgs and ScreenScope.renderContent; route with args, name and Content; route with arguments,
 * decodeArgs and ContentScope.renderContent); each overrides the members of its shape and the
 * defaults here lead the others to them.
 */
interface BaseDestination<T> : DestinationSpec<T>, routes.Route {
    /**
     * routeName and name each default to the other, so a destination must override at least one of
     * them, or reading either recurses without end.
     */
    val routeName: String get() = name
    val name: String get() = routeName
    val title: String get() = name
    override val route: String get() = routeName
    /**
     * Keeps the part before any query or path argument: "detail/{id}?tab={tab}" becomes
     * "detail/{id}" and then "detail".
     */
    override val baseRoute: String get() = route.substringBefore('?').substringBefore("/{")

    val navArguments: List<NamedNavArgument> get() = emptyList()
    val args: List<NamedNavArgument> get() = navArguments
    /**
     * arguments reads args, which reads navArguments, so an override at any step reaches
     * arguments.
     */
    override val arguments: List<NamedNavArgument> get() = args
    override val deepLinks: List<NavDeepLink> get() = emptyList()
    override val style: DestinationStyle get() = DestinationStyle.Default

    /**
     * parseArgs and decodeArgs call each other, so one of them must be overridden; every argsFrom
     * ends in parseArgs.
     */
    fun parseArgs(arguments: Bundle?): T = decodeArgs(arguments)
    fun decodeArgs(bundle: Bundle?): T = parseArgs(bundle)
    override fun argsFrom(bundle: Bundle?): T = parseArgs(bundle)
    override fun argsFrom(navBackStackEntry: NavBackStackEntry): T = argsFrom(navBackStackEntry.arguments)
    /**
     * Copies every saved key into a Bundle; bundleOf throws IllegalArgumentException for any value
     * type a Bundle cannot hold.
     */
    override fun argsFrom(savedStateHandle: SavedStateHandle): T =
        argsFrom(bundleOf(*savedStateHandle.keys().map { it to savedStateHandle.get<Any?>(it) }.toTypedArray()))

    /**
     * navArgs is not used here; the Direction carries route exactly as the destination returns it.
     */
    override fun invoke(navArgs: T): com.ramcosta.composedestinations.spec.Direction = routeOf(route)

    fun onEnter() {}
    fun onExit() {}

    @Composable fun ScreenScope<T>.renderContent() {}
    @Composable fun ContentScope<T>.renderContent() {}

    @Composable
    override fun DestinationScope<T>.Content() {
        val entry = navBackStackEntry
        val navController = navController
        val navigator = remember(entry) { RouteNavigator(navController, entry) }
        // Keyed on entry, so onEnter runs when the entry's screen is first composed, and onExit
        // runs when it leaves composition or the entry changes.
        DisposableEffect(entry) {
            onEnter()
            onDispose { onExit() }
        }
                // viewModel() and hiltViewModel() in a screen both get the app's view models (app.ads.ViewModelFactory).
        val context = LocalContext.current
        // Remembered per entry, so view models live in the entry's store and survive
        // recomposition, while this factory builds them.
        val owner = remember(entry) { EntryViewModelOwner(entry, HiltViewModelFactory(context, entry)) }
        CompositionLocalProvider(LocalViewModelStoreOwner provides owner) {
            // Both shapes are drawn, ScreenScope's first; whichever shape a destination does not
            // override draws nothing by default.
            ScreenScope(navArgs, navigator, navController).renderContent()
            ContentScope(navArgs, navigator, navController).renderContent()
        }
    }
}

/** A navigation entry's view model store, whose view models come from the given factory. */
private class EntryViewModelOwner(
    private val entry: NavBackStackEntry,
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory,
) : ViewModelStoreOwner by entry, HasDefaultViewModelProviderFactory {
    /**
     * Passes on the entry's own creation extras, so view models built here see the entry's
     * arguments and saved state.
     */
    override val defaultViewModelCreationExtras: CreationExtras get() = entry.defaultViewModelCreationExtras
}
