package app.tvcast.ui

import androidx.compose.runtime.State
import app.nav.destinations.CastAudioScreen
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
        navigator.navigate(
            CastAudioScreen(
                deviceType = stateHolder.value.deviceConnected?.deviceType
            )
        )
    }

}
