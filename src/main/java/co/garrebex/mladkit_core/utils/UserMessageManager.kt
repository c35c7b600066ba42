package co.garrebex.mladkit_core.utils

import android.app.Activity

import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

import java.util.concurrent.atomic.AtomicBoolean

object UserMessageManager {

    // Set once onCompleted has been invoked, so it is invoked at most once.
    private val isMobileAdsInitializeCalled = AtomicBoolean(false)

    /**
     * Loads and shows the consent form if required.
     *
     * @param activity The activity context.
     * @param onError Callback triggered when form loading fails.
     * @param onCompleted Callback triggered after the form is resolved.
     */
    private fun loadConsentForm(activity: Activity, onError: (Map<String, Any?>) -> Unit, onCompleted: () -> Unit) {
        // The callback receives a null error when no form was needed or the user dismissed the
        // form.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
            handleConsentFormResult(onError, onCompleted, formError)
        }
    }

    /**
     * Handles the result of the consent form submission.
     * Invoked when the consent form is completed. If there's an error, invokes `onError`. Also,
     * invokes `onCompleted` if it hasn't been invoked yet.
     *
     * @param formError The error, if any, encountered during the form presentation.
     * @param onError Callback for handling errors.
     * @param onCompleted Callback triggered when form handling is complete.
     */
    private fun handleConsentFormResult(onError: (Map<String, Any?>) -> Unit, onCompleted: () -> Unit, formError: FormError?) {
        // An error does not stop completion: onError runs first and onCompleted may still follow.
        formError?.let {
            val error = mapOf(
                Pair("code", it.errorCode),
                Pair("message", it.message)
            )
            onError(error)
        }

        // Invoke onCompleted only once.
        if (!isMobileAdsInitializeCalled.get()) {
            isMobileAdsInitializeCalled.set(true)
            onCompleted()
        }
    }

    /**
     * Handles consent info update errors.
     * Called when there's an error in requesting a consent info update.
     * It invokes `onError` with the error details and `onCompleted`
     * if it hasn't been invoked yet.
     *
     * @param consentError The error encountered during the update.
     * @param onError Callback for handling errors.
     * @param onCompleted Callback triggered when consent info update handling is complete.
     */
    private fun handleConsentInfoError(onError: (Map<String, Any?>) -> Unit, onCompleted: () -> Unit, consentError: FormError) {
        // Even when the update fails, onCompleted still runs once so the caller is not left
        // waiting.
        val error = mapOf(
            Pair("code", consentError.errorCode),
            Pair("message", consentError.message)
        )
        onError(error)

        // Invoke onCompleted only once.
        if (!isMobileAdsInitializeCalled.get()) {
            isMobileAdsInitializeCalled.set(true)
            onCompleted()
        }
    }

    /**
     * Determines if privacy options are required to be shown.
     * If privacy options are required, present the option to modify consent.
     *
     * @param activity The activity context.
     * @return True if privacy options are required, false otherwise.
     */
    fun isPrivacyOptionsRequired(activity: Activity): Boolean {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity.baseContext)
        return consentInformation.privacyOptionsRequirementStatus == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
    }

    /**
     * Requests a consent form update.
     * Called to trigger the data privacy UI to be displayed based on the consent information.
     *
     * @param activity The activity context.
     * @param deviceHashedIds Hashed device IDs for debugging.
     * @param debugGeography Geography setting for debugging.
     * @param onCompleted Callback triggered when form request is complete.
     * @param onError Callback for handling errors during the form request.
     */
    fun requestConsentForm(
        activity: Activity,
        deviceHashedIds: List<String> = listOf(),
        debugGeography: Int = ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA,
        onCompleted: () -> Unit,
        onError: (Map<String, Any?>) -> Unit
    ) {

        isMobileAdsInitializeCalled.set(false) // each request (a Retry too) completes once
        val parameters = ConsentRequestParameters.Builder()

        val debugSettings = ConsentDebugSettings.Builder(activity)
        // Test devices and debug geography are applied only when hashed IDs are given. With an
        // empty list, debugGeography is ignored and the built debug settings are empty.
        if (deviceHashedIds.isNotEmpty()) {
            deviceHashedIds.forEach {
                debugSettings.addTestDeviceHashedId(it)
            }
            debugSettings.setDebugGeography(debugGeography)
        }
        parameters.setConsentDebugSettings(debugSettings.build())

        val consentInfo = UserMessagingPlatform.getConsentInformation(activity.baseContext)

        consentInfo.requestConsentInfoUpdate(
            activity,
            parameters.build(),
            { loadConsentForm(activity, onError, onCompleted) },
            { consentError -> handleConsentInfoError(onError, onCompleted, consentError) }
        )

        // This check runs right after the update request is sent, before its callbacks fire, so it
        // reflects consent already stored on the device. When ads can already be requested,
        // onCompleted runs at once instead of waiting for the form, and the shared flag stops the
        // later callbacks from calling it again.
        if (consentInfo.canRequestAds()) {
            if (!isMobileAdsInitializeCalled.get()) {
                isMobileAdsInitializeCalled.set(true)
                onCompleted()
            }
        }
    }

    /**
     * Resets the consent information.
     * Called to revert user's consent to the default state, allowing them to re-select options.
     *
     * @param activity The activity context.
     */
    fun reset(activity: Activity) {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity.baseContext)
        consentInformation.reset()
    }

    /**
     * Shows the privacy options form.
     *
     * @param activity The activity context.
     * @param onCompleted Callback with boolean success flag.
     * @param onError Callback for handling errors during form presentation.
     */
    fun showPrivacyOptionsForm(activity: Activity, onCompleted: (Boolean) -> Unit, onError: (Map<String, Any?>) -> Unit) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity) { error ->
            if (error != null) {
                val errorInfo = mapOf(
                    Pair("code", error.errorCode),
                    Pair("message", error.message)
                )
                onError(errorInfo)
            }
            // This always runs, with false when an error was reported, so the caller gets a result
            // on both paths.
            onCompleted(error == null)
        }
    }
}
