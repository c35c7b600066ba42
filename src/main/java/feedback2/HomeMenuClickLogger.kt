/*
 * Sends a home_menu_click analytics event whose only parameter, isFirst, carries the Boolean
 * passed on invocation.
 */
package feedback2

import analytics.MLAnalysis
import analytics2.AnalyticRequest

object HomeMenuClickLogger : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) {
        MLAnalysis.trackEvent(AnalyticRequest(
            "home_menu_click",
            linkedMapOf(
                Pair(
                    "isFirst",
                    isFirst
                )
            )
        ))
    }
}
