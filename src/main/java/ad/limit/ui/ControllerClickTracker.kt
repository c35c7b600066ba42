package ad.limit.ui

import analytics.MLAnalysis
import analytics.events.TrackingEvent

/**
 * Logs a controller click, with isFirst as its only parameter.
 */
object ControllerClickTracker : (isFirst: Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) = MLAnalysis.trackEvent(
        request = TrackingEvent(
            "gamepad_controller_click", linkedMapOf("isFirst" to isFirst)
        )
    )
}
