/*
 * Sends a home_instruction_click analytics event whose only parameter, isFirst, carries the
 * Boolean the object is invoked with.
 */
package feedback2

import analytics.MLAnalysis
import analytics2.AnalyticRequest

object HomeInstructionClickLogger : (Boolean) -> Unit {
    override fun invoke(isFirst: Boolean) {
        MLAnalysis.trackEvent(AnalyticRequest(
            "home_instruction_click",
            linkedMapOf(
                Pair(
                    "isFirst",
                    isFirst
                )
            )
        ))
    }
}
