/*
 * Sends a home_premium_click analytics event whose only parameter, isFirst, carries the Boolean
 * the object is invoked with.
 */
package feedback2

import analytics.MLAnalysis
import analytics2.AnalyticRequest

object HomePremiumClickLogger : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) {
        MLAnalysis.trackEvent(AnalyticRequest(
            "home_premium_click",
            linkedMapOf(
                Pair(
                    "isFirst",
                    isFirst
                )
            )
        ))
    }
}
