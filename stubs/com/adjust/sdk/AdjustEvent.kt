// Stand-in for com.adjust.sdk.AdjustEvent (adjust-android is not served). Holds what the app sets.
package com.adjust.sdk

class AdjustEvent(val eventToken: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    val partnerParameters = linkedMapOf<String, String>()

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }

    fun addPartnerParameter(key: String, value: String) {
        partnerParameters[key] = value
    }
}
