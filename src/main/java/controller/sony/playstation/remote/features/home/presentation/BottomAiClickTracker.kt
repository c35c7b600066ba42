/*
 * Stateless singleton that logs a "bottom_ai_click" event through MLAnalysis with the caller's
 * isFirst flag as the only data entry; for example, isFirst=true gives {isFirst=true}.
 */
package controller.sony.playstation.remote.features.home.presentation

import analytics.MLAnalysis
import analytics2.AnalyticRequest

internal object BottomAiClickTracker : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) {
        MLAnalysis.trackEvent(
            AnalyticRequest(
                eventName = "bottom_ai_click",
                data = linkedMapOf(
                    Pair(
                        first = "isFirst",
                        second = isFirst
                    )
                )
            )
        )
    }
}
