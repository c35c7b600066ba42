/*
 * Defines one analytics backend, whose subclasses must supply enablement, SDK setup, and event and
 * purchase logging; the other hooks default to no-ops.
 */
package analytics2

import android.content.Context

abstract class AnalyticsProvider {

    abstract fun isEnabled(): Boolean

    abstract fun createSdk(context: Context): Unit?

    abstract fun logEvent(request: AnalyticRequest)

    abstract fun logPurchase(request: PurchaseRequest)

    open fun setUid(uid: String) {}

    open fun onUserProperty(key: String, value: String) {}

    open fun onAdRevenue(adRevenue: AdRevenue) {}

    /**
     * By default every event passes.
     */
    open fun filterEvent(request: AnalyticRequest): Boolean {
        return true
    }

}
