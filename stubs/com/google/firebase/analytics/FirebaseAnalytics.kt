// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics is not served).
// Nothing is sent: events, consent and the user id are recorded in memory and logged.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAnalytics private constructor() {
    enum class ConsentType { ANALYTICS_STORAGE, AD_STORAGE, AD_USER_DATA, AD_PERSONALIZATION }
    enum class ConsentStatus { GRANTED, DENIED }

    object Param {
        const val VALUE = "value"
        const val CURRENCY = "currency"
        const val AD_FORMAT = "ad_format"
    }

    /** Events logged so far, oldest first; events come from several threads. */
    val events: MutableList<Pair<String, Bundle?>> = CopyOnWriteArrayList()
    val consent = mutableMapOf<ConsentType, ConsentStatus>()
    var userId: String? = null
        private set
    private val instanceId = UUID.randomUUID().toString()

    val appInstanceId: Task<String> get() = Tasks.forResult(instanceId)

    fun setConsent(settings: Map<ConsentType, ConsentStatus>) { consent.putAll(settings) }

    fun setUserId(id: String?) { userId = id }

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.d("FirebaseAnalytics(stand-in)", "logEvent $name")
    }

    companion object {
        private val shared by lazy { FirebaseAnalytics() }

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = shared

        internal fun get(): FirebaseAnalytics = shared
    }
}

/** The app's analytics instance. */
val Firebase.analytics: FirebaseAnalytics get() = FirebaseAnalytics.get()
