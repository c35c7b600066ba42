// Stand-in for com.adjust.sdk.AdjustConfig (adjust-android is not served). Holds what the app sets.
package com.adjust.sdk

import android.content.Context

class AdjustConfig(val context: Context, val appToken: String, val environment: String) {
    var onEventTrackingFailedListener: OnEventTrackingFailedListener? = null
        private set
    var onEventTrackingSucceededListener: OnEventTrackingSucceededListener? = null
        private set
    var onSessionTrackingFailedListener: OnSessionTrackingFailedListener? = null
        private set
    var onSessionTrackingSucceededListener: OnSessionTrackingSucceededListener? = null
        private set
    var sendingInBackground = false
        private set

    fun setOnEventTrackingFailedListener(l: OnEventTrackingFailedListener) { onEventTrackingFailedListener = l }
    fun setOnEventTrackingSucceededListener(l: OnEventTrackingSucceededListener) { onEventTrackingSucceededListener = l }
    fun setOnSessionTrackingFailedListener(l: OnSessionTrackingFailedListener) { onSessionTrackingFailedListener = l }
    fun setOnSessionTrackingSucceededListener(l: OnSessionTrackingSucceededListener) { onSessionTrackingSucceededListener = l }
    fun enableSendingInBackground() { sendingInBackground = true }

    companion object {
        const val ENVIRONMENT_SANDBOX = "sandbox"
        const val ENVIRONMENT_PRODUCTION = "production"
    }
}

fun interface OnEventTrackingFailedListener { fun onEventTrackingFailed(failure: AdjustEventFailure) }
fun interface OnEventTrackingSucceededListener { fun onEventTrackingSucceeded(success: AdjustEventSuccess) }
fun interface OnSessionTrackingFailedListener { fun onSessionTrackingFailed(failure: AdjustSessionFailure) }
fun interface OnSessionTrackingSucceededListener { fun onSessionTrackingSucceeded(success: AdjustSessionSuccess) }

/**
 * The JSON responses here are Strings, where Adjust's failure and success classes hold a
 * JSONObject.
 */
class AdjustEventFailure(val message: String?, private val retry: Boolean, val jsonResponse: String?) {
    fun willRetry(): Boolean = retry
}
class AdjustEventSuccess(val message: String?, val jsonResponse: String?)
class AdjustSessionFailure(val message: String?, private val retry: Boolean, val jsonResponse: String?) {
    fun willRetry(): Boolean = retry
}
/**
 * Holds a timestamp only; Adjust's session success also carries a message, an adid and a JSON
 * response.
 */
class AdjustSessionSuccess(val timestamp: String?)
