/*
 * Analytics callback that logs a home connect click event carrying the isFirst flag.
 */
package app.home

import analytics.MLAnalysis
import analytics2.AnalyticRequest

object HomeConnectClickTracker : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) {
        MLAnalysis.trackEvent(AnalyticRequest("home_connect_click", mutableMapOf("isFirst" to isFirst)))
    }
}
