/*
 * Connects Qonversion in analytics launch mode, where it records purchases rather than acting as
 * the billing layer. After initialisation it fetches the user, so QonversionUserListener can store
 * the identity id in userId. Generic events are not forwarded, and each purchase only triggers
 * syncPurchases. The EventCallback methods copy a Firebase instance id and named properties onto
 * the Qonversion user.
 */
package app.analytics

import android.content.Context
import com.qonversion.android.sdk.Qonversion
import com.qonversion.android.sdk.QonversionConfig
import com.qonversion.android.sdk.dto.QLaunchMode
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import analytics2.AnalyticRequest
import analytics2.AnalyticsProvider
import analytics2.EventCallback
import analytics2.PurchaseRequest
import app.serial.HandlerParams
import logging.Logger2

class QonversionHandler(private val params: HandlerParams) : AnalyticsProvider(), EventCallback {
    private var initialized = false

    var userId: String? = null

    override fun createSdk(context: Context) {
        val qParams = params as QonversionHandlerParams
        val mode = QLaunchMode.Analytics
        val config = QonversionConfig.Builder(context, qParams.apiKey, mode).build()
        Qonversion.initialize(config)
        // Runs after initialize, since getSharedInstance needs an initialised SDK.
        Qonversion.getSharedInstance().userInfo(QonversionUserListener(this))
        Logger2.tag("QonVersion").debug("Init Completed")
        initialized = true
    }

    override fun isEnabled(): Boolean = initialized

    override fun filterEvent(request: AnalyticRequest): Boolean = false

    override fun logPurchase(request: PurchaseRequest) {
        Qonversion.getSharedInstance().syncPurchases()
    }

    override fun logEvent(request: AnalyticRequest) = Unit

    override fun onSuccess(firebaseInstanceId: String) {
        Qonversion.getSharedInstance().setUserProperty(QUserPropertyKey.FirebaseAppInstanceId, firebaseInstanceId)
    }

    /**
     * FCM token errors are ignored.
     */
    override fun onError(fcmToken: String) = Unit

    override fun onUserProperty(name: String, value: String) {
        // Matches the name against each key's userPropertyCode; an unmatched name, say "plan", is
        // stored as a custom property instead.
        val property = QUserPropertyKey.values().firstOrNull { it.userPropertyCode == name }

        if (property != null) {
            Qonversion.getSharedInstance().setUserProperty(property, value)
        } else {
            Qonversion.getSharedInstance().setCustomUserProperty(name, value)
        }
    }
}
