/*
 * Sends the analytics event gamepad_layout_click with an isFirst flag each time it is invoked with
 * a Boolean.
 */
package ad.limit.ui

import analytics.MLAnalysis
import analytics2.AnalyticRequest

object LayoutClickTracker : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) = MLAnalysis.trackEvent(
        request = AnalyticRequest(
            "gamepad_layout_click", linkedMapOf("isFirst" to isFirst)
        )
    )
}
