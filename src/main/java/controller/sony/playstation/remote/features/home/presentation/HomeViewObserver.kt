/*
 * Lifecycle observer that opens the subscription screen with SubscriptionArg("home", "launch_app")
 * on the first resume, unless isResumeSkipped is set.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.nav.destinations.SubscriptionScreenDestination
import subscription.SubscriptionArg
import navigation2.Navigator

internal class HomeViewObserver(
    val isResumeSkipped: Boolean,
    val launchedState: MutableState<Boolean>,
    val navigator: Navigator
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_RESUME && !isResumeSkipped && !launchedState.value) {
            navigator.navigate(SubscriptionScreenDestination.buildRoute(SubscriptionArg("home", "launch_app")))
            // Set after navigating so that later resumes do nothing. The flag lives in
            // launchedState, which the caller owns, so the once-only rule lasts as long as that
            // state.
            launchedState.value = true
        }
    }
}
