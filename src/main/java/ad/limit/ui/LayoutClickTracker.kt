package ad.limit.ui

import analytics.MLAnalysis
import analytics.events.TrackingEvent

/**
 * Logs a layout click, with isFirst as its only parameter.
 */
object LayoutClickTracker : (isFirst: Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) = MLAnalysis.trackEvent(
        request = TrackingEvent(
            "gamepad_layout_click", linkedMapOf("isFirst" to isFirst)
        )
    )
}
