// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform, not
// served to this build). No form is drawn: a consent update succeeds, a consent form "completes"
// at once with no error (consent obtained, so ads may be requested), privacy options are not
// required, and reset clears the stored consent. Only what the app's ad kit calls is here.
package com.google.android.ump

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class FormError(val errorCode: Int, val message: String)

class ConsentDebugSettings private constructor(val testDeviceHashedIds: List<String>, val debugGeography: Int) {
    object DebugGeography {
        const val DEBUG_GEOGRAPHY_DISABLED = 0
        const val DEBUG_GEOGRAPHY_EEA = 1
        const val DEBUG_GEOGRAPHY_NOT_EEA = 2
    }

    class Builder(private val context: Context) {
        private val ids = mutableListOf<String>()
        private var geography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED
        fun addTestDeviceHashedId(id: String): Builder = apply { ids.add(id) }
        fun setDebugGeography(geography: Int): Builder = apply { this.geography = geography }
        fun build() = ConsentDebugSettings(ids.toList(), geography)
    }
}

class ConsentRequestParameters private constructor(val consentDebugSettings: ConsentDebugSettings?) {
    class Builder {
        private var debugSettings: ConsentDebugSettings? = null
        fun setConsentDebugSettings(settings: ConsentDebugSettings?): Builder = apply { debugSettings = settings }
        fun build() = ConsentRequestParameters(debugSettings)
    }
}

interface ConsentInformation {
    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }

    val privacyOptionsRequirementStatus: PrivacyOptionsRequirementStatus

    fun requestConsentInfoUpdate(
        activity: Activity,
        parameters: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener,
    )

    fun canRequestAds(): Boolean

    fun reset()
}

fun interface OnConsentFormDismissedListener {
    fun onConsentFormDismissed(error: FormError?)
}

object UserMessagingPlatform {
    private object LocalConsent : ConsentInformation {
        @Volatile var obtained = false

        override val privacyOptionsRequirementStatus
            get() = ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED

        override fun requestConsentInfoUpdate(
            activity: Activity,
            parameters: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            // The parameters and their debug geography are ignored, and onFailure is never called;
            // the User Messaging Platform asks its server and can fail.
            Handler(Looper.getMainLooper()).post { onSuccess.onConsentInfoUpdateSuccess() }
        }

        /**
         * False until loadAndShowConsentFormIfRequired runs, although the status reads not
         * required; the real SDK also answers true when consent is not required.
         */
        override fun canRequestAds(): Boolean = obtained

        override fun reset() {
            obtained = false
        }
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = LocalConsent

    /** The form completes at once: consent is obtained and the listener gets no error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: OnConsentFormDismissedListener) {
        Handler(Looper.getMainLooper()).post {
            LocalConsent.obtained = true
            listener.onConsentFormDismissed(null)
        }
    }

    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: OnConsentFormDismissedListener) {
        // No form is shown here; the listener just gets null on the main looper.
        Handler(Looper.getMainLooper()).post { listener.onConsentFormDismissed(null) }
    }
}
