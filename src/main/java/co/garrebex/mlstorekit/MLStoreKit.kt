/*
 * Store-billing contract built on Google Play Billing's Purchase type. Callers call init first
 * with a listener that receives connection status and purchase outcomes. They can then query
 * products and past purchases, and buy, change, validate or consume purchases. getAllProducts and
 * getLocalPastPurchases do not suspend, unlike the store queries.
 */
package co.garrebex.mlstorekit

import android.app.Activity
import com.android.billingclient.api.Purchase
import co.garrebex.mlstorekit.model.MLPurchase
import co.garrebex.mlstorekit.model.PassPurchase
import co.garrebex.mlstorekit.model.StoreProduct
import kotlinx.coroutines.flow.Flow

interface MLStoreKit {

    suspend fun init(listener: MLStoreKitPurchaseListener)
    suspend fun retryInit()
    suspend fun restorePurchases(): Boolean
    suspend fun queryPastPurchases(): List<PassPurchase>
    fun getLocalPastPurchases(): Flow<List<Purchase>>
    suspend fun queryProducts(subscriptionIds: List<String>, oneTimeIds: List<String>): List<StoreProduct>
    fun getAllProducts(): List<StoreProduct>
    /**
     * Returns nothing, so the purchase result can only be observed through the listener given to
     * init.
     */
    suspend fun makePurchase(activity: Activity, productID: String, obfuscatedAccountId: String)
    suspend fun changePurchase(activity: Activity, newProductId: String)
    suspend fun validatePurchase(purchase: MLPurchase, productType: StoreProductType): Boolean
    suspend fun consumePurchase(purchase: Purchase): Boolean
}
