/*
 * Holds one purchase's details as a kotlinx-serializable value; every field has a default, so
 * input that omits a field still decodes, and @Keep stops code shrinking from removing the class.
 */
package com.garrebex.mlanalysis.models

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
class PurchaseVerificationData(
    val acknowledged: Boolean = false,
    val autoRenewing: Boolean = false,
    val obfuscatedAccountId: String = "",
    val orderId: String = "",
    val packageName: String = "",
    val productId: String = "",
    val purchaseState: Int = 0,
    val purchaseTime: Long = 0,
    val purchaseToken: String = "",
    val quantity: Int = 0
)
