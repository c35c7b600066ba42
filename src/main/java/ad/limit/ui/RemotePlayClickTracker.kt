/*
 * Sends the analytics event gamepad_remoteplay_click with an isFirst flag each time it is invoked
 * with a Boolean.
 */
package ad.limit.ui

import analytics.MLAnalysis
import analytics2.AnalyticRequest

object RemotePlayClickTracker : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) = MLAnalysis.trackEvent(
        request = AnalyticRequest(
            "gamepad_remoteplay_click", linkedMapOf("isFirst" to isFirst)
        )
    )
}
