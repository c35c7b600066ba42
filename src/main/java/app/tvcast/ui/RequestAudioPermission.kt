package app.tvcast.ui

import androidx.compose.runtime.State
// not in the build yet: import app.nav.destinations.SelraRioScreen
import navigation2.Navigator

class RequestAudioPermission(
    val stateHolder: State<TVCastState>,
    private val navigator: Navigator
) :
    Function0<Unit> {
    /**
     * The state is read when invoked, not when built, so deviceType may be null.
     */
    override fun invoke() {
        // A missing device type is sent as the encoded null value "%02null%03"
        Unit
        // not in the build yet: navigator.navigate(
        // not in the build yet:     SelraRioScreen(
        // not in the build yet:         deviceType = stateHolder.value.deviceConnected?.deviceType
        // not in the build yet:     )
        // not in the build yet: )
    }

}
