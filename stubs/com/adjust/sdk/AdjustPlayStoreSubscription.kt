// Stand-in for com.adjust.sdk.AdjustPlayStoreSubscription (adjust-android is not served).
package com.adjust.sdk

class AdjustPlayStoreSubscription(
    val price: Long,
    val currency: String,
    val sku: String,
    val orderId: String,
    val signature: String,
    val purchaseToken: String,
) {
    var purchaseTime: Long = 0
}
