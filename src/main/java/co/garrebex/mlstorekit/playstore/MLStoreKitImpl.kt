/*
 * Wraps the Google Play Billing client behind the MLStoreKit interface and reports billing events
 * to one MLStoreKitPurchaseListener. Calling init stores the listener, empties the cached product
 * details and opens the billing connection; when setup succeeds, status is marked ready and past
 * purchases are fetched, acknowledged and saved through MLStoreKitStorage. queryProducts fills the
 * cached ProductDetails set, and makePurchase and changePurchase throw unless the requested id is
 * already in it, so it must run first. Purchase outcomes do not come back from the launch calls;
 * they arrive later in purchasesUpdatedListener, which acknowledges purchases and notifies the
 * listener.
 */
package co.garrebex.mlstorekit.playstore

import android.app.Activity
import android.content.Context
import timber.log.Timber as Logger
import co.garrebex.mlstorekit.MLStoreKit
import co.garrebex.mlstorekit.MLStoreKitPurchaseListener
import co.garrebex.mlstorekit.MLStoreKitStatus
import co.garrebex.mlstorekit.StoreProductType
import co.garrebex.mlstorekit.model.MLPurchase
import co.garrebex.mlstorekit.model.PassPurchase
import co.garrebex.mlstorekit.model.PurchaseException
import co.garrebex.mlstorekit.model.StoreProduct
import co.garrebex.mlstorekit.model.storage.MLStoreKitStorage
import co.garrebex.mlstorekit.model.toStoreProduct
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class MLStoreKitImpl(
    private val context: Context
) : MLStoreKit {
    companion object {
        private const val TAG = "MLStoreKit"
    }

    /**
     * Stays null until init runs, and every callback uses a null-safe call, so events that arrive
     * before init are dropped silently.
     */
    internal var listener: MLStoreKitPurchaseListener? = null
    /**
     * The same status object is handed to the listener on connect and on failure, and retryInit
     * reads its isValid flag to choose between a purchase refresh and a reconnect.
     */
    val status: MLStoreKitStatus = MLStoreKitStatus()
    /**
     * ProductDetails accumulated across queryProducts calls and emptied only by init; the purchase
     * and change flows search it by productId.
     */
    private val _productDetailSet = mutableSetOf<ProductDetails>()
    /**
     * Background scope for work started from billing callbacks, which cannot suspend themselves.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)

    private val connectionListener = object : BillingClientStateListener {
        override fun onBillingServiceDisconnected() {
            Logger.tag(TAG)
            Logger.i("OnBillingSetupFinish connection lost")
            // Nothing here reconnects; retryInit starts a new connection when status.isValid is
            // false.
            status.setErrorMsg("Lose connection to billing services")
            listener?.onStoreKitFailure(status)
        }

        override fun onBillingSetupFinished(billingResult: BillingResult) {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                Logger.tag(TAG)
                Logger.i("OnBillingSetupFinish connected")
                status.setReadyToUse()
                listener?.onStoreBillingConnected(status)
                // Runs after every successful setup, so stored past purchases are refreshed and
                // unacknowledged ones acknowledged; the returned list is discarded.
                coroutineScope.launch {
                    queryPastPurchases()
                }
            } else {
                Logger.tag(TAG)
                Logger.i("OnBillingSetupFinish failed")
                status.setErrorMsg("Failed to setup billing services")
                listener?.onStoreKitFailure(status)
            }
        }
    }

    /**
     * Receives the result of every billing flow started by makePurchase or changePurchase.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK response with a null or empty list produces no listener call at all.
                if (!purchases.isNullOrEmpty()) {
                    coroutineScope.launch {
                        purchases.forEach { purchase ->
                            Logger.tag(TAG)
                            Logger.d("purchase: $purchase")
                            // This acknowledge runs before the state check below, so a purchase in
                            // any state gets the call, and its Boolean result is ignored.
                            if (!purchase.isAcknowledged) {
                                acknowledgePurchase(purchase.purchaseToken)
                            }
                            // Pending purchases (allowed by enablePendingPurchases below) fail
                            // this check and get neither a success nor a failure callback.
                            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                // Uses handlePurchase's result to pick the callback; an
                                // already-acknowledged purchase yields true without another
                                // billing call.
                                val handlePurchase = handlePurchase(purchase)
                                // Only the listener call moves to the main thread; the cancel and
                                // error branches below call the listener on whatever thread
                                // delivered the update.
                                withContext(Dispatchers.Main) {
                                    if (handlePurchase) {
                                        listener?.onPurchaseSuccess(purchase)
                                    } else {
                                        listener?.onPurchaseFailure()
                                    }
                                }
                            }
                        }
                    }
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Logger.tag(TAG)
                Logger.i("onPurchasesUpdated: Purchase Canceled")
                listener?.onUserCancelled()
            }
            else -> {
                // Every response code other than OK and USER_CANCELED ends up here, and the
                // listener learns only that the purchase failed, not which code caused it.
                Logger.tag(TAG)
                Logger.e("onPurchasesUpdated: Error, responseCode: ${billingResult.responseCode}")
                listener?.onPurchaseFailure()
            }
        }
    }

    /**
     * Built when the object is constructed, so the purchase listener is attached before any flow
     * can be launched; the connection itself opens only in init or retryInit.
     */
    internal val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()

    private val storage: MLStoreKitStorage = MLStoreKitStorage(context)

    /**
     * Returns true only for an OK response; any other code yields false without logging.
     */
    internal suspend fun acknowledgePurchase(purchaseToken: String): Boolean {
        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchaseToken)
        val ackPurchaseResult = withContext(Dispatchers.IO) {
            billingClient.acknowledgePurchase(acknowledgePurchaseParams.build())
        }

        return ackPurchaseResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Acknowledges only when the purchase is still unacknowledged, and reports success as true.
     */
    internal suspend fun handlePurchase(purchase: Purchase): Boolean {
        if (!purchase.isAcknowledged) {
            return acknowledgePurchase(purchase.purchaseToken)
        }
        return true
    }

    /**
     * Replaces the user's current subscription with newProductId, using time proration, via a
     * billing flow whose result arrives in purchasesUpdatedListener.
     */
    override suspend fun changePurchase(activity: Activity, newProductId: String) {
        withContext(Dispatchers.IO) {
            val purchaseParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            val purchaseResult = billingClient.queryPurchasesAsync(purchaseParams)
            // Throws when the user has no subscription purchase, so there is nothing to replace.
            if (purchaseResult.purchasesList.isEmpty()) {
                throw PurchaseException("Old purchase not found to process")
            }
            // The new product must already be cached by queryProducts; an id from another list
            // type is found too, since the cache holds both kinds.
            val product = _productDetailSet.firstOrNull { it.productId == newProductId }
                ?: throw PurchaseException("$newProductId not found or function queryProducts wasn't called")

            // Subscriptions take the token of the first offer listed; one-time products and
            // subscriptions without offers set no token.
            val offerToken = if (product.productType == BillingClient.ProductType.SUBS) {
                product.subscriptionOfferDetails?.firstOrNull()?.offerToken
            } else null

            val productDetailsParamsList = listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .apply {
                        setProductDetails(product)
                        if (offerToken != null) {
                            setOfferToken(offerToken)
                        }
                    }
                    .build()
            )
            // When several subscription purchases come back, the first one in the returned list is
            // the one replaced.
            val billFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .setSubscriptionUpdateParams(
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(purchaseResult.purchasesList.first().purchaseToken)
                        .setSubscriptionReplacementMode(BillingFlowParams.SubscriptionUpdateParams.ReplacementMode.WITH_TIME_PRORATION)
                        .build()
                )
                .build()

            // The returned BillingResult is not checked, so a launch that fails to start is not
            // reported here.
            billingClient.launchBillingFlow(activity, billFlowParams)
        }
    }

    /**
     * Returns true only when the consume call answers OK; other codes become false.
     */
    override suspend fun consumePurchase(purchase: Purchase): Boolean {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        val consumeResult = billingClient.consumePurchase(consumeParams)
        return consumeResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Reflects the cache, so it is empty after init until queryProducts succeeds.
     */
    override fun getAllProducts(): List<StoreProduct> {
        return _productDetailSet.map { it.toStoreProduct() }
    }

    override fun getLocalPastPurchases(): Flow<List<Purchase>> {
        return storage.getPastPurchases()
    }

    /**
     * Clearing the cache means products must be queried again after every init before a purchase
     * can be made.
     */
    override suspend fun init(listener: MLStoreKitPurchaseListener) {
        this.listener = listener
        _productDetailSet.clear()
        billingClient.startConnection(connectionListener)
    }

    override suspend fun makePurchase(activity: Activity, productID: String, obfuscatedAccountId: String) {
        val product = _productDetailSet.firstOrNull { it.productId == productID }
            ?: throw PurchaseException("$productID not found or function queryProducts wasn't called")

        val offerToken = if (product.productType == BillingClient.ProductType.SUBS) {
            product.subscriptionOfferDetails?.firstOrNull()?.offerToken
        } else null

        val productDetailsParamsList = listOf(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .apply {
                    setProductDetails(product)
                    if (offerToken != null) {
                        setOfferToken(offerToken)
                    }
                }
                .build()
        )
        val billFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setObfuscatedAccountId(obfuscatedAccountId)
            .build()

        billingClient.launchBillingFlow(activity, billFlowParams)
    }

    /**
     * Runs the subscription query, then the one-time query, and always returns two entries in that
     * order, SUBSCRIPTION then ONETIME, even when both lists are empty.
     */
    override suspend fun queryPastPurchases(): List<PassPurchase> {
        val subParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        val iapParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()

        val subPurchaseResult = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(subParams)
        }
        val iapPurchaseResult = withContext(Dispatchers.IO) {
            billingClient.queryPurchasesAsync(iapParams)
        }
        return listOf(
            PassPurchase(StoreProductType.SUBSCRIPTION, subPurchaseResult.purchasesList),
            PassPurchase(StoreProductType.ONETIME, iapPurchaseResult.purchasesList)
        ).onEach { passPurchase ->
            passPurchase.purchases.forEach { purchase ->
                if (!purchase.isAcknowledged) {
                    // Acknowledge results are ignored, so one failure does not stop the remaining
                    // purchases or the storage write.
                    acknowledgePurchase(purchase.purchaseToken)
                }
            }
            // Called twice per query, first with subscription purchases and then with one-time
            // purchases; what the stored list holds afterward depends on how MLStoreKitStorage
            // handles the second call.
            storage.setPastPurchases(passPurchase.purchases)
        }
    }

    /**
     * Queries subscriptions and one-time products in separate requests, skipping a request when
     * its id list is empty; for example, two subscription ids and no one-time ids make exactly one
     * billing call.
     */
    override suspend fun queryProducts(subscriptionIds: List<String>, oneTimeIds: List<String>): List<StoreProduct> {
        // Both lists empty returns an empty list without touching the billing client.
        if (subscriptionIds.size + oneTimeIds.size == 0) {
            Logger.tag(TAG)
            Logger.i("request product list is empty")
            return emptyList()
        }
        val productList = mutableListOf<StoreProduct>()
        if (subscriptionIds.isNotEmpty()) {
            val subscriptionList = subscriptionIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(subscriptionList)
                .build()
            val queryProductResult = withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(params)
            }
            Logger.tag(TAG)
            Logger.i("Got SUB products: ${queryProductResult.productDetailsList?.map { it.productId }}")
            // A null details list adds nothing, and ids the store does not return are simply
            // absent from the result, without an error.
            queryProductResult.productDetailsList?.let { detailList ->
                _productDetailSet.addAll(detailList)
                productList.addAll(detailList.map { it.toStoreProduct() })
            }
        }

        if (oneTimeIds.isNotEmpty()) {
            val inAppList = oneTimeIds.map {
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(it)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            }
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(inAppList)
                .build()
            val queryProductResult = withContext(Dispatchers.IO) {
                billingClient.queryProductDetails(params)
            }
            Logger.tag(TAG)
            Logger.i("Got IAP products: ${queryProductResult.productDetailsList?.map { it.productId }}")
            queryProductResult.productDetailsList?.let { detailList ->
                _productDetailSet.addAll(detailList)
                productList.addAll(detailList.map { it.toStoreProduct() })
            }
        }

        // Holds only products from this call, while the cache keeps products from earlier calls as
        // well.
        return productList
    }

    /**
     * Reports true when either purchase type has at least one purchase; with no subscriptions and
     * one in-app purchase, the ONETIME entry is found and the result is true.
     */
    override suspend fun restorePurchases(): Boolean {
        val purchases = queryPastPurchases()
        val purchase = purchases.firstOrNull { it.purchases.isNotEmpty() }
        if (purchase != null) {
            Logger.tag(TAG)
            Logger.d("restore purchases: success: ${purchase.productType} : ${purchase.purchases.first().originalJson}")
        } else {
            Logger.tag(TAG)
            Logger.d("restore purchases: empty purchase")
        }
        return purchase != null
    }

    /**
     * When status is valid, only past purchases are refreshed; otherwise a new connection is
     * started, and its outcome arrives through connectionListener.
     */
    override suspend fun retryInit() {
        if (status.isValid) {
            queryPastPurchases()
        } else {
            billingClient.startConnection(connectionListener)
        }
    }

    override suspend fun validatePurchase(purchase: MLPurchase, productType: StoreProductType): Boolean {
        return true
    }
}
