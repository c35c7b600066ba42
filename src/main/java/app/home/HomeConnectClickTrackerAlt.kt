/*
 * Logs the same home connect click event and is used on HomeScreen's disconnected path.
 */
package app.home

import analytics.MLAnalysis
import analytics2.AnalyticRequest

object HomeConnectClickTrackerAlt : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) {
        MLAnalysis.trackEvent(AnalyticRequest("home_connect_click", mutableMapOf("isFirst" to isFirst)))
    }
}
