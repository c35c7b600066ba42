/*
 * Connects a store billing kit, pairs the store's products with subscription entries read from
 * remote config, keeps the premium status, and reports each stage of a purchase to analytics.
 * After init, the kit calls back into storekitListener. A valid connection runs queryProducts,
 * which restores purchases, pairs products with config entries and publishes a ConnectionState
 * through stateFlow. Meanwhile uiState moves from Idle to Loaded, Success, Cancelled or Error. The
 * private state field and its flow are always replaced together by copying, and purchase events
 * serialize the public trackingDto as it is when each event is sent.
 */
package premium

import android.app.Activity
import android.content.Context
import app.media.JsonHelper
import app.prefs.PrefsStore
import app.remoteconfig.DefaultConfig
import app.remoteconfig.RemoteConfigReader
import app.remoteconfig.RemoteConfigSubscriptionList
import app.remoteconfig.SubscriptionPackage
import app.serialization.JsonConfig
import analytics.MLAnalysis
import analytics2.AnalyticRequest
import analytics2.PurchaseRequest
import logging.Logger2
import co.garrebex.mladkit.MLAdKit
import co.garrebex.mlstorekit.MLStoreKit
import co.garrebex.mlstorekit.MLStoreKitPurchaseListener
import co.garrebex.mlstorekit.MLStoreKitStatus
import co.garrebex.mlstorekit.StoreProductType
import co.garrebex.mlstorekit.model.StoreProduct
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.garrebex.mlanalysis.models.PurchaseVerificationData
import controller.sony.playstation.remote.data.remote_config.RemoteConfigSubscription
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import tracking.AnyValueSerializer
import tracking.PurchaseTrackingDto

class StorekitManager(
    val context: Context,
    val repository: PrefsStore,
    val mlStoreKit: MLStoreKit,
) {
    /**
     * Coroutines launched here run on the IO dispatcher, so listener callbacks return before
     * product queries and purchase tracking finish.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Current snapshot. Each change builds a copy, assigns it here and then pushes it to
     * mutableState, so the Loaded UI state and stateFlow carry the same object.
     */
    private var state = ConnectionState()
    private val mutableState = MutableStateFlow(state)
    val stateFlow = mutableState.asStateFlow()
    /**
     * Starts as Idle and is then overwritten by the listener callbacks, with the latest callback
     * winning.
     */
    private val mutableUiState = MutableStateFlow<PurchaseUiState>(PurchaseUiState.Idle)
    val uiState = mutableUiState.asStateFlow()

    /**
     * Serialized into the parameters of every purchase event, so callers must fill it before
     * makePurchase for the start, success, cancel and fail events to carry their context.
     */
    var trackingDto = PurchaseTrackingDto()

    val storekitListener =
        object : MLStoreKitPurchaseListener {
            override fun onStoreBillingConnected(status: MLStoreKitStatus) {
                Logger2.tag("StorekitManager").debug("[onStoreBillingConnected] isValid: ${status.isValid}")
                // Loaded is set only after queryProducts has returned, so it carries the paired
                // packages and premium flag; an invalid status goes straight to Error without
                // querying.
                if (status.isValid) {
                    scope.launch {
                        Logger2.tag("StorekitManager").info("[onStoreBillingConnected] Query products: ${RemoteConfigReader.getProductIds().subscriptions}")
                        queryProducts()
                        mutableUiState.value = PurchaseUiState.Loaded(state)
                    }
                } else {
                    mutableUiState.value = PurchaseUiState.Error
                }
            }

            override fun onPurchaseSuccess(purchase: Purchase) {
                Logger2.tag("StorekitManager").debug("[onPurchaseSuccess] purchase: $purchase")
                scope.launch {
                    // Marks the user premium in prefs and state before any matching or tracking
                    // below.
                    handlePurchaseSuccess(true)

                    val productId = purchase.products.firstOrNull()
                    // `packages` is searched first, then `introPackages`. With no
                    // match, product is null, so price_usd is 0, price and currency are empty, and
                    // isSubs is true because null differs from ONETIME.
                    val product =
                        (state.packages + state.introPackages).firstOrNull { it.storagePackage.productId == productId }

                    // The first phase of the first offer supplies formattedPrice and currency,
                    // while the numeric price below comes from the last paid phase. With a free
                    // trial first, the two can describe different phases.
                    val details =
                        product?.storagePackage?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.firstOrNull()
                    val signature = purchase.signature
                    val purchaseData = purchase.originalJson

                    // For a subscription with phases priced 0 and 4990000 micros, the last phase
                    // above zero gives 4990000. One-time products use their single offer price,
                    // and anything missing gives 0.
                    val priceAmountMicros: Long =
                        if (product != null) {
                            with(product.storagePackage) {
                                if (productType == StoreProductType.SUBSCRIPTION) {
                                    if (subscriptionOfferDetails.isNotEmpty()) {
                                        subscriptionOfferDetails.first().pricingPhases.lastOrNull { it.priceAmountMicros > 0 }?.priceAmountMicros
                                            ?: 0
                                    } else {
                                        0
                                    }
                                } else {
                                    oneTimeOfferDetails?.priceAmountMicros ?: 0
                                }
                            }
                        } else {
                            0
                        }
                    // Converts micros to units, e.g. 4990000 becomes 4.99.
                    val price = priceAmountMicros * 10.0.pow(-6)

                    // From here to the end of the coroutine, `purchase` names this request and
                    // hides the billing Purchase parameter. productID is empty when the purchase
                    // lists no product.
                    val purchase =
                        PurchaseRequest(
                            productID = purchase.products.firstOrNull() ?: "",
                            formattedPrice = details?.formattedPrice ?: "",
                            currency = details?.priceCurrencyCode ?: "",
                            isSubs = product?.storagePackage?.productType != StoreProductType.ONETIME,
                            price = price,
                            signature = signature,
                            purchaseData = purchaseData,
                        )

                    // Localized texts from the matched package, each empty when no package
                    // matched; they are added to the cc_iap parameters only.
                    val map = mapOf(
                        "localizedDescription" to (product?.storagePackage?.description ?: ""),
                        "localizedTitle" to (product?.storagePackage?.name ?: ""),
                        "localizedPriceString" to (product?.price ?: "")
                    )

                    val dto = trackingDto

                    if (MLAnalysis.gaid == null) {
                        MLAnalysis.gaidRequestAction()
                    }
                    // Text before the first dot, e.g. "app_v2.pro" gives "app_v2". split always
                    // returns at least one element, so a productID without a dot is used whole.
                    val appId =
                        if (purchase.productID.split(".").isNotEmpty()) {
                            purchase.productID.split(".").first()
                        } else {
                            purchase.productID
                        }
                    // Text after the last underscore, e.g. "app_v2" gives "v2"; with no underscore
                    // it is the whole appId.
                    val subscriptionVariant =
                        if (appId.split("_").isNotEmpty()) {
                            appId.split("_").last()
                        } else {
                            ""
                        }
                    // Each enabled handler logs the request, and an exception from one handler is
                    // logged without stopping the rest.
                    MLAnalysis.handlers.forEach { handler ->
                        try {
                            if (handler.isEnabled()) {
                                handler.logPurchase(purchase)
                            }
                        } catch (e: Exception) {
                            Logger2.tag(MLAnalysis::class.simpleName ?: "").exception(e)
                        }
                    }

                    // Sent only for subscriptions, which here includes purchases that matched no
                    // package.
                    if (purchase.isSubs) {
                        val data =
                            MLAnalysis.json.decodeFromString(PurchaseVerificationData.serializer(), purchase.purchaseData)
                        val params =
                            mutableMapOf<String, Any?>(
                                "type" to "Subscription",
                                "localizedPrice" to purchase.price,
                                "isoCurrencyCode" to purchase.currency,
                                "productId" to purchase.productID,
                                "daysTrial" to dto.daysTrial,
                            )
                        // The localized keys differ from the keys above, so merging overwrites
                        // nothing.
                        params.putAll(map)
                        // The purchase token is sent in parts of 40 characters
                        data.purchaseToken?.chunked(40)?.forEachIndexed { index, chunk ->
                            params["transaction_id_p${index + 1}"] = chunk
                        }
                        // A 100-character token adds transaction_id_p1 and p2 of 40 characters and
                        // p3 of 20; a null token adds no transaction keys.
                        MLAnalysis.trackEvent(AnalyticRequest("cc_iap", params))
                    }


                    // The dto goes to JSON and back into a map, and each event below decodes its
                    // own copy. All four maps hold the same contents without sharing one mutable
                    // instance.
                    val purchaseSuccessEvent =
                        AnalyticRequest(
                            "purchase_success",
                            JsonConfig.json.decodeFromString(
                                MapSerializer(String.serializer(), AnyValueSerializer),
                                Json.encodeToString(dto),
                            ).toMutableMap()
                        )
                    MLAnalysis.trackEvent(purchaseSuccessEvent)
                    val purchaseSuccessTotalEvent =
                        AnalyticRequest(
                            "purchase_success_total",
                            JsonConfig.json.decodeFromString(
                                MapSerializer(String.serializer(), AnyValueSerializer),
                                Json.encodeToString(dto),
                            ).toMutableMap()
                        )
                    MLAnalysis.trackEvent(purchaseSuccessTotalEvent)
                    val purchaseSuccessAppEvent =
                        AnalyticRequest(
                            "purchase_success_$appId",
                            JsonConfig.json.decodeFromString(
                                MapSerializer(String.serializer(), AnyValueSerializer),
                                Json.encodeToString(dto),
                            ).toMutableMap()
                        )
                    MLAnalysis.trackEvent(purchaseSuccessAppEvent)
                    // Skipped when the id has no underscore. For "app" the variant equals appId,
                    // while "app_v2" also sends purchase_success_v2.
                    if (subscriptionVariant.isNotEmpty() && subscriptionVariant != appId) {
                        val purchaseSuccessVariant =
                            AnalyticRequest(
                                eventName = "purchase_success_$subscriptionVariant",
                                data = JsonConfig.json.decodeFromString(
                                    MapSerializer(String.serializer(), AnyValueSerializer),
                                    Json.encodeToString(dto),
                                ).toMutableMap()
                            )
                        MLAnalysis.trackEvent(purchaseSuccessVariant)
                    }
                }

                // Set as soon as the coroutine is launched, without waiting for it. Here
                // `purchase` is still the billing Purchase, because the request of the same name
                // exists only inside the coroutine.
                mutableUiState.value = PurchaseUiState.Success(purchase)
            }

            override fun onUserCancelled() {
                Logger2.tag("StorekitManager").debug("[onUserCancelled]")
                // Runs on the thread that called the listener and builds the parameters with the
                // Gson-based helper, unlike the success path.
                val purchaseCancelEvent =
                    AnalyticRequest(
                        "purchase_cancel",
                        JsonHelper.parseGsonMap(Json.encodeToString(trackingDto)).toMutableMap()
                    )
                MLAnalysis.trackEvent(purchaseCancelEvent)

                mutableUiState.value = PurchaseUiState.Cancelled
            }

            // Records purchase_fail and shows Error, leaving the premium state as it was.
            override fun onPurchaseFailure() {
                Logger2.tag("StorekitManager").error("[onPurchaseFailure]")
                val purchaseFailEvent =
                    AnalyticRequest(
                        "purchase_fail",
                        JsonHelper.parseGsonMap(Json.encodeToString(trackingDto)).toMutableMap()
                    )
                MLAnalysis.trackEvent(purchaseFailEvent)

                mutableUiState.value = PurchaseUiState.Error
            }

            // Only moves the UI to Error; no analytics event is sent for this case.
            override fun onStoreKitFailure(status: MLStoreKitStatus) {
                Logger2.tag("StorekitManager").error("[onStoreKitFailure] isValid: ${status.errMsg}")
                mutableUiState.value = PurchaseUiState.Error
            }
        }

    /** Connects billing; the listener then loads the products and the premium state. */
    suspend fun init() {
        mlStoreKit.init(storekitListener)
    }

    /**
     * Starts the billing flow and then records purchase_start once the kit call returns. The
     * outcome arrives later through storekitListener.
     */
    suspend fun makePurchase(
        activity: Activity,
        productId: String,
        offerToken: String,
    ) {
        mlStoreKit.makePurchase(activity, productId, offerToken)

        // Track purchase start event
        val dto = trackingDto
        val purchaseStartEvent =
            AnalyticRequest(
                "purchase_start",
                JsonHelper.parseGsonMap(Json.encodeToString(dto)).toMutableMap()
            )
        MLAnalysis.trackEvent(purchaseStartEvent)
    }

    /**
     * Sorts config entries with RemoteConfigSubscriptionComparator and keeps those whose isActive
     * is exactly true, so null counts as inactive. Each entry pairs with the first store product
     * that has the same productId, and entries without a product are dropped. Duplicate config
     * entries for one product each produce a package, in sorted order.
     */
    private fun pairSubscriptions(
        configSubscriptions: List<RemoteConfigSubscription>,
        storeProducts: List<StoreProduct>,
    ): ArrayList<SubscriptionPackage> {
        val result = arrayListOf<SubscriptionPackage>()
        val sortedSubscriptions = configSubscriptions.sortedWith(RemoteConfigSubscriptionComparator())
        sortedSubscriptions.filter {
            it.isActive == true
        }.forEach { sub ->
            val product = storeProducts.find { it.productId == sub.productId }
            if (product != null) {
                val packageData =
                    SubscriptionPackage(
                        storagePackage = product,
                        remotePackage = sub,
                    )
                result.add(packageData)
            }
        }
        return result
    }

    private suspend fun handleMergePackages(storeProducts: List<StoreProduct>) {
        // Restore runs before pairing, so prefs and the premium flag are settled even when the
        // config parsing below falls back.
        val isPremium = mlStoreKit.restorePurchases()
        handlePurchaseSuccess(isPremium)
        Logger2.tag("StorekitManager").info("Got products: ${storeProducts.map { it.name }}")

        // Any failure to read or parse the remote subscription_items is logged and replaced by the
        // bundled default. The default is parsed outside runCatching, so a failure there is not
        // caught here.
        val subscriptions =
            runCatching {
                Gson().fromJson<List<RemoteConfigSubscription>>(
                    RemoteConfigReader.getRemoteConfig().getString("subscription_items"),
                    RemoteConfigSubscriptionList().type,
                )
            }.onFailure {
                Logger2.tag(RemoteConfigReader.TAG).exception(it)
            }.getOrElse {
                Gson().fromJson<List<RemoteConfigSubscription>>(
                    DefaultConfig.DEFAULTS["subscription_items"] as String,
                    RemoteConfigSubscriptionList().type,
                )
            }

        val packages =
            pairSubscriptions(
                configSubscriptions = subscriptions,
                storeProducts = storeProducts,
            )

        // Intro items use kotlinx Json rather than Gson. A missing or unparsable value is logged
        // and leaves the intro list empty.
        val introPackages =
            runCatching {
                Json.decodeFromString<List<RemoteConfigSubscription>>(
                    RemoteConfigReader.getRemoteConfig().getString("intro_subscription_items"),
                )
            }.onFailure {
                Logger2.tag(RemoteConfigReader.TAG).exception(it)
            }.getOrElse {
                emptyList()
            }
                .let {
                    pairSubscriptions(configSubscriptions = it, storeProducts = storeProducts)
                }

        // isPremium is written here from the restore result. Because handlePurchaseSuccess returns
        // early on false, this is where a non-premium result reaches the state.
        state =
            state.copy(
                isPremium = isPremium,
                packages = packages,
                introPackages = introPackages,
            )
        mutableState.value = state
    }

    /**
     * Prefs are always written first, even with false. Only a true value updates the state,
     * removes the background app-open ad and records the latest past purchase.
     */
    suspend fun handlePurchaseSuccess(isPremium: Boolean) {
        repository.setLocalPremium(isPremium)
        if (!isPremium) return
        // The ad call needs the main thread and is launched without being awaited.
        scope.launch(Dispatchers.Main) {
            MLAdKit.unregisterBackgroundAppOpenAd()
        }
        // Keeps the first purchase the kit returns, or null when there is none.
        val purchase = mlStoreKit.queryPastPurchases().firstOrNull()
        state =
            state.copy(
                isPremium = true,
                purchase = purchase,
            )
        mutableState.value = state
    }

    /**
     * Fetches the subscription and in-app id lists from remote config, queries the store for both,
     * then merges the result into the state.
     */
    suspend fun queryProducts() {
        val subscriptionIds = RemoteConfigReader.getProductIds().subscriptions
        val inAppProductIds = RemoteConfigReader.getProductIds().iaps
        val products = mlStoreKit.queryProducts(subscriptionIds, inAppProductIds)
        handleMergePackages(products)
    }

    /**
     * A false result leaves prefs and state untouched, unlike the connection path, which writes
     * false to prefs.
     */
    suspend fun restorePurchases(): Boolean {
        val purchased = mlStoreKit.restorePurchases()
        if (purchased) handlePurchaseSuccess(true)
        return purchased
    }
}
