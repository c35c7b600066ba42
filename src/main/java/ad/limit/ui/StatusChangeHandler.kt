/*
 * Maps a GateResult ordinal to an action: run onConfirm, open the subscription screen built from
 * request, or do both.
 */
package ad.limit.ui

import app.nav.destinations.SubscriptionScreenDestination
import ads.limit.GateResult
import navigation2.Navigator
import subscription.SubscriptionArg

class StatusChangeHandler(
    private val onConfirm: Function0<Unit>,
    private val events: Navigator,
    private val request: SubscriptionArg,
    private val autoDismiss: Boolean,
) : Function1<GateResult, Unit> {
    override fun invoke(status: GateResult) {
        when (status.ordinal) {
            0 -> onConfirm.invoke()

            1 -> events.navigate(SubscriptionScreenDestination.buildRoute(request))

            // For ordinal 2, autoDismiss only moves onConfirm: false runs it before navigating,
            // true runs it after. Ordinals above 2 do nothing.
            2 -> {
                if (!autoDismiss) onConfirm.invoke()
                events.navigate(SubscriptionScreenDestination.buildRoute(request))
                if (autoDismiss) onConfirm.invoke()
            }
        }
    }
}
