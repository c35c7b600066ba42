package ad.limit.ui

import analytics.MLAnalysis
import analytics.events.TrackingEvent

/**
 * Logs a mapping click, with isFirst as its only parameter.
 */
object MappingClickTracker : (isFirst: Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) = MLAnalysis.trackEvent(
        request = TrackingEvent(
            "gamepad_mapping_click", linkedMapOf("isFirst" to isFirst)
        )
    )
}
