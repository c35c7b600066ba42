/*
 * Handles an online-id submission for registration by first setting connectionState to 1, then
 * resolving a user id either from the action or from an HTTP lookup by user name on the IO
 * dispatcher. It then reads the device from ConnectedDeviceStore and checks the PIN. Only with an
 * id, a device and a PIN that parses as an Int does it call startRegistration. Every other path
 * sets connectionState 3 and sends an ErrorEvent. The id and PIN failures also track a failure
 * analytics event, named according to whether the user is locally premium.
 */
package controller.sony.playstation.remote.features.register.presentation

import analytics.MLAnalysis
import analytics2.AnalyticRequest
import app.devices.ConnectedDeviceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun RegisterViewModel.processAction(action: RegisterAction.SubmitOnlineId) {
    // The snapshot is taken before the update below, so the user name, PIN and target used later
    // all come from this copy, not from state that changes while the lookup runs.
    val currentState = state.value
    updateState(state.value.copy(connectionState = 1))
    // Without a given online id, look the user id up by user name
    val ps4ID = action.onlineId ?: withContext(Dispatchers.IO) {
        try {
            val request: Request = Request.Builder()
                .url(
                    System.getProperty("psn.lookup.url", "https://psn.flipscreen.games/search.php").toHttpUrl().newBuilder()
                        .addQueryParameter("username", currentState.userName)
                        .build()
                )
                .build()
            val response = OkHttpClient().newCall(request).execute()

            if (response.isSuccessful && response.body != null) {
                val responseJson: Map<String, JsonElement> =
                    Json.decodeFromString(JsonElement.serializer(), response.body!!.string()).jsonObject
                // content gives the primitive's text without quotes, so {"user_id":"123"} yields
                // 123.
                val userIdValue = responseJson["user_id"]!!.jsonPrimitive.content
                userIdValue
            } else {
                response.close()
                null
            }

        } catch (e: Throwable) {
            Logger.e(e)
            null
        }
    }

    val device = ConnectedDeviceStore.getDevice()
    if (ps4ID != null && device != null) {
        // The PIN is parsed here only as a check: "0042" gives 42, while "" or "12a4" throws and
        // maps to -1.
        val pinCode = try {
            currentState.pinCode.toInt()
        } catch (throwable: Throwable) {
            Logger.tag(tag)
            Logger.e(throwable)
            -1
        }

        if (pinCode != -1) {
            try {
                // Any exception from startRegistration is logged and shown as an ErrorEvent
                // carrying its message, and connectionState is left unchanged.
                startRegistration(
                    ps4ID,
                    device.host,
                    currentState.pinCode.toInt(),
                    currentState.target
                )
            } catch (throwable: Throwable) {
                Logger.tag(tag)
                Logger.e(throwable)
                sendEvent(RegisterEvent.ErrorEvent("Error!! ${throwable.message}"))
            }
        } else {
            updateState(state.value.copy(connectionState = 3))
            if (sharedPreferenceService.isLocalPremium()) {
                MLAnalysis.trackEvent(
                    AnalyticRequest(
                        eventName = "premium_connect_" + "failed",
                        null
                    )
                )
            } else {
                MLAnalysis.trackEvent(
                    AnalyticRequest(
                        eventName = "connect_account_" + "failed",
                        null
                    )
                )
            }

            sendEvent(RegisterEvent.ErrorEvent("Your pin is invalid, please try again!"))
        }
    } else if (ps4ID == null) {
        updateState(state.value.copy(connectionState = 3))
        if (sharedPreferenceService.isLocalPremium()) {
            MLAnalysis.trackEvent(
                AnalyticRequest(
                    eventName = "premium_connect_" + "failed",
                    null
                )
            )
        } else {
            MLAnalysis.trackEvent(
                AnalyticRequest(
                    eventName = "connect_account_" + "failed",
                    null
                )
            )
        }

        sendEvent(RegisterEvent.ErrorEvent("Your user name is invalid, please try again!"))
    } else {
        // No analytics event is tracked for a missing device, unlike the id and PIN failures.
        updateState(state.value.copy(connectionState = 3))
        sendEvent(RegisterEvent.ErrorEvent("No connected device, please try again!"))
    }
}
