// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (firebase-crashlytics is not served).
// Only keeps the collection switch; nothing is reported.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    var isCrashlyticsCollectionEnabled: Boolean = false
        private set

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) { isCrashlyticsCollectionEnabled = enabled }

    companion object {
        private val shared by lazy { FirebaseCrashlytics() }

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = shared
    }
}
