package ad.limit.ui

// not in the build yet: import app.nav.destinations.LayoutDestination
import navigation2.Navigator

/**
 * Callable passed to createNavigationItem that opens LayoutDestination.
 */
class OpenLayoutScreen(val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        Unit // not in the build yet: navigator.navigate(LayoutDestination)
    }
}
