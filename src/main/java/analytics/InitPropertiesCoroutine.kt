/*
 * Gives the advertising id, Firebase app instance id and messaging token to the handlers under a
 * five-second limit, then calls syncAdid. Each step catches its own errors, so one failure doesn't
 * skip the rest. The outer catches swallow the timeout and anything else.
 */
package analytics

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import logging.Logger

suspend fun initPropertiesCoroutine(context: Context) {
    try {
        // The Firebase success listeners fire later, so their forwarding isn't bounded by this
        // limit.
        withTimeout(5000) {
            var aid: String? = null
            try {
                aid = AdvertisingIdClient.getAdvertisingIdInfo(context.applicationContext).id
            } catch (t: Exception) {
                Logger.tag("MLAnalysis").log("getAdvertisingIdInfo has error: %s", t.localizedMessage)
            }
            val id = aid
            // Null or empty ids skip setUid, yet gaid is still assigned whatever was read,
            // including null.
            if (id != null && id.isNotEmpty()) {
                MLAnalysis.handlers.forEach {
                    // A per-handler try lets later handlers still get the id when one throws.
                    try {
                        it.setUid(id)
                    } catch (t1: Exception) {
                        Logger.tag("MLAnalysis").log("initHandlers has error: %s", t1.localizedMessage)
                    }
                }
            }
            MLAnalysis.gaid = id
            try {
                FirebaseAnalytics.getInstance(context).appInstanceId
                    .addOnSuccessListener { AnalyticsIdForwarder(it) }
                    .addOnFailureListener { it.printStackTrace() }
                FirebaseMessaging.getInstance().token
                    .addOnSuccessListener { TokenForwarder(it) }
                    .addOnFailureListener { it.printStackTrace() }
            } catch (t2: Throwable) {
                Logger.tag("MLAnalysis").log("initFirebaseProperties has error: %s", t2.localizedMessage)
            }
            // This runs even when the steps above failed, since their errors are caught.
            MLAnalysis.syncAdid()
            true
        }
    } catch (e: TimeoutCancellationException) {
        e.printStackTrace()
    } catch (e: Throwable) {
        e.printStackTrace()
    }
}
