/*
 * Runs app startup once a Context, view model and NavController exist. It opens the local
 * database, restores the saved connected device, and initializes remote config on the IO
 * dispatcher before anything reads Adjust tokens or the consent flag from it. It then sets up the
 * four analytics providers, initializes the store manager, schedules a connect service on the main
 * looper, and hooks screen tracking to navigation. Finally a remote flag decides whether an ad
 * consent form comes first; each of the three branches ends in showAppOrConsent with retryInit as
 * its retry action.
 */
package app.ads

import app.analytics.AdjustActivityCallbacks
import app.analytics.AdjustCustomConfig
import app.analytics.AdjustHandler
import analytics.AnalyticsProvider
import analytics.MLAnalysis
import analytics2.AnalyticRequest
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.navigation.NavController
import co.garrebex.mladkit_core.utils.UserMessageManager
import co.garrebex.mldatabase.MLDatabase
import com.google.gson.Gson
import controller.sony.playstation.remote.app.App
import controller.sony.playstation.remote.app.AppViewModel
import app.devices.ConnectedDeviceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import app.remoteconfig.RemoteConfigInit
import app.remoteconfig.RemoteConfigReader
import controller.ui.findActivity

suspend fun initApp(context: Context, viewModel: AppViewModel, navController: NavController) {
    MLDatabase.init(context)

    with(ConnectedDeviceStore) {
        setDevice(viewModel.settings.getConnectedDevice())
    }

    withContext(Dispatchers.IO) {
        withContext(Dispatchers.IO) {
            RemoteConfigInit.init()
        }
    }
    // These tokens feed AdjustCustomConfig, which is passed into MLAnalysis.initHandlers below.
    @Suppress("UNCHECKED_CAST")
    val adjustTokens = RemoteConfigReader.getAdjustTokens() as Map<String, Any>
    val customConfig = AdjustCustomConfig(adjustTokens)

    val providers = arrayListOf(
        AnalyticsProvider.FIREBASE,
        AnalyticsProvider.ADJUST,
        AnalyticsProvider.QON_VERSION,
        AnalyticsProvider.FACEBOOK
    )
    val adjustActivityCallback = { adjustCallback: AdjustActivityCallbacks ->
        App.app.registerActivityLifecycleCallbacks(adjustCallback)
    }

    // When analytics requests the advertising id, MLAnalysis is re-initialized on the view model's
    // IO scope, so the caller is not blocked.
    MLAnalysis.gaidRequestAction = {
        viewModel.ioScope().launch {
            MLAnalysis.reInit(context)
        }
    }

    withContext(Dispatchers.IO) {
        MLAnalysis.initHandlers(
            true,
            context,
            "YOUR_PROJECT_KEY",
            customConfig,
            false,
            providers,
            adjustActivityCallback
        )
    }
    // Only the first Adjust handler receives the event tokens
    @Suppress("UNCHECKED_CAST")
    val latestAdjustTokens = RemoteConfigReader.getAdjustTokens() as Map<String, Any>
    // Tokens are read again after handler setup, and the handler's map is cleared and then filled,
    // so its contents are replaced rather than merged; break stops at the first AdjustHandler
    // found.
    for (handler in MLAnalysis.handlers) {
        if (handler is AdjustHandler) {
            val eventTokens = handler.eventTokens
            eventTokens.clear()
            eventTokens.putAll(latestAdjustTokens)
            break
        }
    }

    Logger2.tag(viewModel.TAG)
    Logger2.d("init storekitManager -> Start")
    viewModel.storekitManager.init()
    Logger2.tag(viewModel.TAG)
    Logger2.d("init storekitManager -> Done")


    // The service is posted as a Runnable and runs on the main thread 2000 ms later, while this
    // function carries on without waiting.
    Handler(Looper.getMainLooper()).postDelayed(
        ConnectSdkService((App.app.generatedComponent() as AppComponent).connectApi.get()), 2000
    )

    val trackingClass =
        NavController.OnDestinationChangedListener { _, destination, _ ->
            destination.route?.let { route ->
                val text = route.split("/").first()
                if (text.isNotEmpty()) {
                    MLAnalysis.trackScreen(screenName = text, screenClass = text)
                }
            }
        }

    navController.addOnDestinationChangedListener(trackingClass)

    // The flag is stored as a JSON string, and any exception while reading or parsing it yields
    // false, so no consent form is shown.
    val enableAdsConsent: Boolean = try {
        val string =
            RemoteConfigReader.getRemoteConfig().getString("enable_ad_consent")
        Gson().fromJson(string, Boolean::class.java)
    } catch (e: Exception) {
        false
    }

    if (enableAdsConsent) {
        // Both the success and the error callback log an analytics event, and the error map
        // becomes that event's parameters, before continuing to showAppOrConsent.
        UserMessageManager.requestConsentForm(context.findActivity(), onCompleted = {
            MLAnalysis.trackEvent(
                AnalyticRequest(
                    "consent_ad",
                    mutableMapOf("isSuccess" to true)
                )
            )

            viewModel.showAppOrConsent(context) {
                viewModel.retryInit()
            }
        }, onError = { error ->
            MLAnalysis.trackEvent(
                AnalyticRequest(
                    "consent_ad_error",
                    error.toMutableMap()
                )
            )
            // Without consent the app still goes on, with the ads the form's answer allows.
            viewModel.showAppOrConsent(context) {
                viewModel.retryInit()
            }
        })
    } else {
        viewModel.showAppOrConsent(context) {
            viewModel.retryInit()
        }
    }
}
