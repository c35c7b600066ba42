/*
 * Pairs a product type with the Play Billing purchases made for it.
 */
package co.garrebex.mlstorekit.model

import androidx.annotation.Keep
import com.android.billingclient.api.Purchase
import co.garrebex.mlstorekit.StoreProductType

@Keep
data class PassPurchase(val productType : StoreProductType, val purchases: List<Purchase>)
