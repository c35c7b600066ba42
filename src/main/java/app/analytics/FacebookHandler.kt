/*
 * Reports events, purchases and optional ad revenue to Facebook App Events. The params cast
 * happens at construction, so a wrong HandlerParams type fails before createSdk runs. createSdk
 * must then run before any logging call, because the logger is assigned there. A uid passed to
 * setUid is later written into each event's data.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import analytics2.AdRevenue
import analytics2.AnalyticRequest
import analytics2.AnalyticsProvider
import analytics2.PurchaseRequest
import app.serial.HandlerParams
import logging.Logger2
import java.math.BigDecimal
import java.util.Currency

class FacebookHandler(params: HandlerParams) : AnalyticsProvider() {
    private var initialized = false

    private lateinit var facebookAppEventsLogger: AppEventsLogger

    private val enableAdTracking = (params as FacebookHandlerParams).enableAdTracking

    private var userId: String? = null

    override fun setUid(uid: String) {
        userId = uid
    }

    override fun createSdk(context: Context) {
        facebookAppEventsLogger = AppEventsLogger.newLogger(context)
        Logger2.tag("FacebookAppEvent").debug("Init Completed")
        initialized = true
    }

    override fun isEnabled(): Boolean = initialized

    override fun logPurchase(request: PurchaseRequest) {
        // Each purchase produces two events: a custom purchase_success event and the standard
        // purchase event, each with its own bundle.
        facebookAppEventsLogger.logEvent("purchase_success", request.toBundle())
        // BigDecimal is built from the string form, so 4.99 stays 4.99 instead of taking the
        // double's binary expansion.
        facebookAppEventsLogger.logPurchase(BigDecimal(request.price.toString()), Currency.getInstance(request.currency), request.toBundle())
    }

    override fun logEvent(request: AnalyticRequest) {
        if (!userId.isNullOrEmpty()) {
            // Mutates the caller's data map before toBundle, so user_id lands in the bundle; with
            // null data nothing is added.
            request.data?.put("user_id", userId)
            Logger2.tag("FirebaseAnalytics").debug("sendEvent: %s", request.eventName)
        }
        Logger2.tag("FacebookAppEvent").debug("sendEvent: %s", request.eventName)
        facebookAppEventsLogger.logEvent(request.eventName, request.toBundle())
    }

    override fun onAdRevenue(adRevenue: AdRevenue) {
        // Skipped entirely unless enableAdTracking is set. The event is named after the ad source,
        // and optional fields are put only when they are non-null.
        if (enableAdTracking) {
            val fbAdData = Bundle().apply {
                putString("ad_platform", adRevenue.source)
                putString("ad_unit_name", adRevenue.unitAdId)
                putDouble("value", adRevenue.value)
                putString("currency", adRevenue.currency)
                adRevenue.formattedPrice?.let { putString("ad_source", it) }
                adRevenue.note?.let { putString("ad_format", it) }
                adRevenue.extra?.let { putString("ad_placement", it) }
            }

            facebookAppEventsLogger.logEvent(adRevenue.source, fbAdData)
        }
    }
}
