// Stand-in for com.adjust.sdk.AdjustAdRevenue (adjust-android is not served). Holds what the app sets.
package com.adjust.sdk

class AdjustAdRevenue(val source: String) {
    var revenue: Double? = null
        private set
    var currency: String? = null
        private set
    private val details = mutableMapOf<String, Any?>()
    val callbackParameters = linkedMapOf<String, String>()

    fun setRevenue(revenue: Double, currency: String) {
        this.revenue = revenue
        this.currency = currency
    }

    fun setAdImpressionsCount(count: Int?) { details["impressions"] = count }
    fun setAdRevenueNetwork(network: String?) { details["network"] = network }
    fun setAdRevenuePlacement(placement: String?) { details["placement"] = placement }
    fun setAdRevenueUnit(unit: String?) { details["unit"] = unit }

    fun addCallbackParameter(key: String, value: String) {
        callbackParameters[key] = value
    }
}
