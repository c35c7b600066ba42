package ad.limit.ui

// not in the build yet: import app.nav.destinations.MappingDestination
import navigation2.Navigator

/**
 * Callable passed to createNavigationItem that opens MappingDestination.
 */
class OpenMappingScreen(val navigator: Navigator) : () -> Unit {
    override fun invoke() {
        Unit // not in the build yet: navigator.navigate(MappingDestination)
    }
}
