/*
 * Sends events and ad revenue to Firebase Analytics, with all four consent types granted at setup.
 * createSdk must run first because setUid, logEvent and onAdRevenue all use the instance it
 * assigns. filterEvent rejects the reserved names. logEvent drops names longer than 40 characters
 * and logs an error instead.
 */
package app.analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import analytics2.AdRevenue
import analytics2.AnalyticRequest
import analytics2.AnalyticsProvider
import analytics2.PurchaseRequest
import logging.Logger2

class FirebaseHandler : AnalyticsProvider() {
        private var initialized = false

        /**
         * Names rejected by filterEvent; all other names pass.
         */
        private val reservedEvents = arrayOf(
                "purchase_success_total",
                "first_open"
        )

        private lateinit var firebaseAnalytics: FirebaseAnalytics

        override fun filterEvent(request: AnalyticRequest): Boolean {
                return request.eventName !in reservedEvents
        }

        override fun createSdk(context: Context) {
                // Firebase.analytics returns the instance bound to the default Firebase app.
                firebaseAnalytics = Firebase.analytics

        // Consent settings for Firebase Analytics
                val fbAnalyticsSettings =
                        mapOf(
                                FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                                FirebaseAnalytics.ConsentType.AD_STORAGE to FirebaseAnalytics.ConsentStatus.GRANTED,
                                FirebaseAnalytics.ConsentType.AD_USER_DATA to FirebaseAnalytics.ConsentStatus.GRANTED,
                                FirebaseAnalytics.ConsentType.AD_PERSONALIZATION to FirebaseAnalytics.ConsentStatus.GRANTED
                        )

                // Consent is set before initialized becomes true, so the SDK holds its consent
                // state by the time isEnabled reports ready.
                firebaseAnalytics.setConsent(fbAnalyticsSettings)

                Logger2.tag("FirebaseAnalytics").debug("Init Completed")
                initialized = true
        }

        override fun isEnabled(): Boolean = initialized

        override fun setUid(uid: String) {
                firebaseAnalytics.setUserId(uid)
                Logger2.tag("FirebaseAnalytics").debug("assignUID: %s", uid)
        }

        /**
         * Purchases are not forwarded to Firebase.
         */
        override fun logPurchase(request: PurchaseRequest) {}
        override fun logEvent(request: AnalyticRequest) {

        // Event name allow only 40 characters
        val eventName = request.eventName
        // A 40-character name is sent; a 41-character name is only logged as an error and the
        // event is lost.
        if (eventName.length <= 40) {
            request.toBundle().let { firebaseAnalytics.logEvent(eventName, it) }
            Logger2.tag("FirebaseAnalytics").debug("sendEvent: %s", eventName)
        } else {
            Logger2.tag("FirebaseAnalytics").error("URGENT -> event: %s reach limit 40 characters", eventName)
        }
    }

        override fun onAdRevenue(adRevenue: AdRevenue) {
                // The event is named after the ad source and carries the value, the currency and
                // unitAdId.
                Bundle().apply {
                        putDouble(FirebaseAnalytics.Param.VALUE, adRevenue.value)
                        putString(FirebaseAnalytics.Param.CURRENCY, adRevenue.currency)
                        putString(FirebaseAnalytics.Param.AD_FORMAT, adRevenue.unitAdId)
                }.let { firebaseAnalytics.logEvent(adRevenue.source, it) }
        }
}
