package ad.limit.ui

import analytics.MLAnalysis
import analytics.events.TrackingEvent

/**
 * Logs a remote play click, with isFirst as its only parameter.
 */
object RemotePlayClickTracker : (isFirst: Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) = MLAnalysis.trackEvent(
        request = TrackingEvent(
            "gamepad_remoteplay_click", linkedMapOf("isFirst" to isFirst)
        )
    )
}
