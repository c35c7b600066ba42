/*
 * Sends purchases, named events and ad revenue to Adjust. createSdk must run first: it casts the
 * shared HandlerParams to AdjustCustomConfig, which logEvent then reads, and it starts the SDK
 * with listeners that only log tracking results. Subscriptions are decoded from the purchase JSON,
 * tracked as Play Store subscriptions and mirrored to MLAnalysis. One-time purchases become a
 * revenue event whose token comes from eventTokens.
 */
package app.analytics

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAdRevenue
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.garrebex.mlanalysis.models.PurchaseVerificationData
import analytics.MLAnalysis
import analytics2.AdRevenue
import analytics2.AnalyticRequest
import analytics2.AnalyticsProvider
import analytics2.PurchaseRequest
import app.serial.HandlerParams
import logging.Logger2

class AdjustHandler(private val params: HandlerParams) : AnalyticsProvider() {
    private var initialized = false

    /**
     * Set in createSdk; calling logEvent before that throws UninitializedPropertyAccessException.
     */
    private lateinit var config: AdjustCustomConfig

    /**
     * Holds event tokens by name; logPurchase reads the "purchase_success_onetime" entry for
     * one-time purchases.
     */
    val eventTokens = mutableMapOf<String, Any>()

    override fun createSdk(context: Context) {
        // Throws ClassCastException if the handler was built with any other HandlerParams type.
        config = params as AdjustCustomConfig

        val environment = if (config.sandboxMode) AdjustConfig.ENVIRONMENT_SANDBOX
        else AdjustConfig.ENVIRONMENT_PRODUCTION

        val appToken = config.apiKey

        // Initialize adjust object
        val adjustConfig = AdjustConfig(context, appToken, environment).apply {
            setOnEventTrackingFailedListener {
                Logger2.debug("adjust TrackingFailedListener: %s | State: %s | Data: %s", it.message, it.willRetry(), it.jsonResponse)
            }
            setOnEventTrackingSucceededListener {
                Logger2.debug("adjust TrackingSucceededListener: %s | Data: %s", it.message, it.jsonResponse)
            }
            setOnSessionTrackingFailedListener {
                Logger2.debug("adjust SessionTrackingFailedListener: %s | State: %s | Data: %s", it.message, it.willRetry(), it.jsonResponse)
            }
            setOnSessionTrackingSucceededListener {
                Logger2.debug("adjust SessionTrackingSucceededListener: %s", it.timestamp)
            }
            // Lets the SDK keep sending queued packages while the app is in the background.
            enableSendingInBackground()
        }

        Adjust.initSdk(adjustConfig)

        Logger2.tag("Adjust").debug("Init Completed")
        // Set only after initSdk returns, so isEnabled reports false until then.
        initialized = true
    }

    override fun isEnabled(): Boolean = initialized

    override fun logPurchase(request: PurchaseRequest) {

        // IAPs in Adjust are bound to event tokens.
        if (request.isSubs) {
            // purchaseData is JSON decoded into PurchaseVerificationData. Product id, order id,
            // token and purchase time come from it, while price, currency and signature come from
            // the request itself.
            val pVerifyData =
                MLAnalysis.json.decodeFromString(
                    PurchaseVerificationData.serializer(),
                    request.purchaseData
                )

            val subscription = AdjustPlayStoreSubscription(
                request.price.toLong(),
                request.currency,
                pVerifyData.productId,
                pVerifyData.orderId,
                request.signature,
                pVerifyData.purchaseToken
            ).apply {
                this.purchaseTime = pVerifyData.purchaseTime
            }

            Adjust.trackPlayStoreSubscription(subscription)

            // Values are read back from the subscription object so the mirrored event matches what
            // Adjust received; linkedMapOf keeps this key order.
            val sParams = linkedMapOf<String, Any?>(
                "price" to subscription.price,
                "currency" to subscription.currency,
                "sku" to subscription.sku,
                "orderId" to subscription.orderId,
                "signature" to subscription.signature,
                "purchaseToken" to subscription.purchaseToken
            )

            MLAnalysis.trackEvent(
                AnalyticRequest("adjust_track_subscription", data = sParams)
            )

            Logger2.tag("Adjust").info(
                "trackPlayStoreSubscription: price: ${subscription.price}, " +
                        "currency: ${subscription.currency}, sku: ${subscription.sku}"
            )
        } else {
            // When no token is stored under this key, the cast yields null and the purchase is not
            // sent to Adjust; a non-String value throws ClassCastException.
            val event = eventTokens["purchase_success_onetime"] as String?
            event?.let { it ->
                AdjustEvent(it).apply {
                    setRevenue(request.price, request.currency)
                }.let { adjustEvent ->
                    Adjust.trackEvent(adjustEvent)
                    Logger2.tag("Adjust").info("trackEvent: eventToken: ${adjustEvent.eventToken}, revenue: ${adjustEvent.revenue}, currency: ${adjustEvent.currency}")
                }
            }
        }
    }

    override fun logEvent(request: AnalyticRequest) {
        // Names absent from eventParams are dropped silently; the mapped value, through toString,
        // becomes the Adjust event token.
        if (config.eventParams.containsKey(request.eventName)) {
            val event = (config.eventParams.getValue(request.eventName)).toString()
            AdjustEvent(event).apply {
                if (request.data != null) {
                    for ((key, value) in request.data) {
                        // Every data entry is sent as a partner parameter in its toString form.
                        addPartnerParameter(key, value.toString())
                    }
                }
            }.let { it ->
                Adjust.trackEvent(it)
                Logger2.tag("Adjust").debug("sendEvent: %s", request.eventName)
            }
        }
    }

    override fun onAdRevenue(adRevenue: AdRevenue) {
        // Built from the ad source; each AdRevenue field is then copied onto it, and unitAdId is
        // attached as a callback parameter before tracking.
        val revenue = AdjustAdRevenue(adRevenue.source)
        revenue.setAdImpressionsCount(adRevenue.productId)
        revenue.setAdRevenueNetwork(adRevenue.formattedPrice)
        revenue.setAdRevenuePlacement(adRevenue.extra)
        revenue.setAdRevenueUnit(adRevenue.label)
        revenue.addCallbackParameter("unitAdId", adRevenue.unitAdId)
        revenue.setRevenue(adRevenue.value, adRevenue.currency)

        Logger2.tag("Adjust").debug("AdRequest.adjustAdRevenue: ${revenue.revenue} - ${revenue.currency} - ${revenue.source}")
        Adjust.trackAdRevenue(revenue)
    }
}
