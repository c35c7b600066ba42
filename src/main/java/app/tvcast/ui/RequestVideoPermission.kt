package app.tvcast.ui

// not in the build yet: import app.nav.destinations.LanraVoScreen
import navigation2.Navigator

/**
 * Runs once video access is granted and opens the video cast screen.
 */
class RequestVideoPermission(private val navigator: Navigator) : Function0<Unit> {
    override fun invoke() {
        Unit // not in the build yet: navigator.navigate(LanraVoScreen)
    }
}
