/*
 * Maps each of the four provider constants to a freshly built handler; FIREBASE ignores the passed
 * params.
 */
package analytics

import app.analytics.AdjustHandler
import app.analytics.FacebookHandler
import app.analytics.FirebaseHandler
import app.analytics.QonversionHandler
import app.serial.HandlerParams as AbstractDecoder
import analytics2.AnalyticsProvider as AnalyticsHandler

enum class AnalyticsProvider {
    FIREBASE, QON_VERSION, FACEBOOK, ADJUST;

    // Every provider except FIREBASE requires a non-null [sw].
    fun createProvider(sw: AbstractDecoder?): AnalyticsHandler {
        // The when is exhaustive over the enum, so adding a constant won't compile until a branch
        // exists.
        return when (this) {
            FIREBASE -> FirebaseHandler()
            QON_VERSION -> QonversionHandler(sw!!)
            FACEBOOK -> FacebookHandler(sw!!)
            ADJUST -> AdjustHandler(sw!!)
        }
    }
}
