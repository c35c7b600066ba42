/*
 * Routes app analytics to a set of provider handlers kept in one shared object. Start-up builds a
 * handler for each requested provider and gives it the config it needs. It then initializes the
 * handler's SDK and adds the handler to handlers only once that succeeds, while handlerStates
 * remembers every created handler so reInit can retry the failed ones, then fetch the advertising
 * id and sync the Adjust id. Event, screen, revenue and user-property calls fan out over handlers
 * in list order, and most of them log each handler's errors and carry on. Tracking reads gaid and
 * commonParams, and when gaid is still unknown it calls gaidRequestAction.
 */
package analytics

import analytics2.AdRevenue
import android.content.Context
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.qonversion.android.sdk.dto.properties.QUserPropertyKey
import app.serial.HandlerParams
import analytics2.AnalyticRequest
import analytics2.AnalyticsProvider as AnalyticsHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.Json
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.analytics.AdjustActivityCallbacks
import app.analytics.AdjustCustomConfig
import app.analytics.FacebookHandlerParams
import app.analytics.QonversionHandlerParams

object MLAnalysis {
    /**
     * trackEvent, trackScreen and syncAdid call this whenever gaid is still null; it does nothing
     * until the app assigns a block.
     */
    var gaidRequestAction: () -> Unit = { }

    /**
     * Lenient settings: unknown keys in the input are ignored, and properties left at their
     * defaults are still written.
     */
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
    val handlers = arrayListOf<AnalyticsHandler>()
    /**
     * Holds every handler created by initHandlers, marked true once its createSdk has returned; a
     * false entry is one that reInit will retry.
     */
    private val handlerStates = mutableMapOf<AnalyticsHandler, Boolean>()

    var gaid: String? = null
    private var adid: String? = null
    /**
     * These are added to every trackEvent payload before the event's own data, so an event key
     * overrides a common key of the same name; trackScreen does not use them.
     */
    val commonParams = mutableMapOf<String, Any?>()
    /**
     * Full start-up: common params, handlers, then the advertising id and Firebase properties in
     * the background (see initCoroutine); returns without waiting for the latter.
     */
    suspend fun initHandlers(
        debug: Boolean,
        c: Context,
        appKey: String?,
        adjustCustomConfig: AdjustCustomConfig,
        enableCollect: Boolean,
        providerList: List<AnalyticsProvider>,
        registerAdjustCallback: AdjustActivityCallbacks.() -> Unit
    ) = CoroutineScope(Dispatchers.IO).initCoroutine(
        debug, c, appKey ?: "", adjustCustomConfig, enableCollect, providerList, registerAdjustCallback
    )

    suspend fun initHandlers(
        c: Context,
        appKey: String?,
        adjustCustomConfig: AdjustCustomConfig,
        enableCollect: Boolean,
        providerList: List<AnalyticsProvider>,
        registerAdjustCallback: AdjustActivityCallbacks.() -> Unit

    ) {
        // Both collections are reset, so a repeated call replaces the handler set instead of
        // adding to it.
        handlers.clear()
        handlerStates.clear()
        for (providerInfo in providerList) {
            try {
                val config: HandlerParams? = when (providerInfo) {
                    AnalyticsProvider.QON_VERSION -> {
                        if (appKey.isNullOrEmpty()) {
                            Timber.tag("MLAnalysis")
                            Timber.e("missing qonVersionApiKey -> skip create QonVersionHandler")
                            // continue skips this provider entirely and records nothing for it, so
                            // reInit cannot revive it later.
                            continue
                        } else
                            QonversionHandlerParams(appKey)
                    }

                    AnalyticsProvider.ADJUST ->  {
                        // The caller's block configures a fresh callbacks object before the Adjust
                        // config is passed to createProvider.
                        registerAdjustCallback(AdjustActivityCallbacks())
                        adjustCustomConfig
                    }

                    AnalyticsProvider.FACEBOOK -> FacebookHandlerParams(enableCollect)
                    else -> null
                }
                // Providers other than the three above get a null config. If createProvider
                // throws, the handler never enters handlerStates.
                val handler = providerInfo.createProvider(config)
                // The handler is recorded before initialization, so one whose getInstance throws
                // stays in handlerStates for reInit to retry and reaches handlers only once it succeeds.
                handlerStates[handler] = false
                // a handler is only kept once its initialization has finished
                handler.createSdk(c)
                handlerStates[handler] = true
                handlers.add(handler)
            } catch (e: Exception) {
                Timber.tag("MLAnalysis")
                Timber.e(
                    "initHandlers has error: %s", e.localizedMessage
                )
            }
        }
    }

    fun trackEvent(request: AnalyticRequest) {
        // gaid is read once, so the null check and the put use the same value. The gaid is written
        // into the caller's own data map, which is changed in place.
        val requestGaid = gaid
        val requestParam = request.data

        if (requestGaid != null) {
            requestParam?.put("gaid", requestGaid)
        } else {
            gaidRequestAction()
        }

        // Example: commonParams {app=1, v=2} and data {v=3} merge into {app=1, v=3}.
        val requestParams = mutableMapOf<String, Any?>()
        requestParams.putAll(commonParams)
        requestParam?.let { requestParams.putAll(it) }

        for (h in handlers) {
            try {
                // Every handler receives the same merged map. Disabled handlers and those whose
                // filterEvent rejects the request are skipped, and one handler's exception is
                // logged without stopping the rest.
                if (h.isEnabled() && h.filterEvent(request)) {
                    h.logEvent(AnalyticRequest(request.eventName, requestParams))
                }
            } catch (e: Exception) {
                Timber.tag("MLAnalysis")
                Timber.e(
                    e
                )
            }
        }
    }

    fun syncAdid(){
        Adjust.getAdid { adid = it }

        // The user property is sent only when adid holds a non-empty value at this point.
        if (!this.adid.isNullOrEmpty()){
            // sync adid to the other providers as a user property
            val name = QUserPropertyKey.AdjustAdId.userPropertyCode
            val value = this.adid?: ""

            if(gaid == null){
                gaidRequestAction()
            }

            handlers.forEach {
                try {
                    if (it.isEnabled()){
                        it.onUserProperty(name, value)
                    }
                } catch (e: Exception) {
                    Timber.tag("MLAnalysis")
                    Timber.e(
                        e
                    )
                }

            }
        }
    }

    fun initCrashlytics(enableCrashlytics: Boolean) {
        try {
            val crashlytics =
                FirebaseCrashlytics.getInstance()
            crashlytics.setCrashlyticsCollectionEnabled(enableCrashlytics)

        } catch (e: Exception) {
            Timber.tag("MLAnalysis")
            Timber.e(
                "initCrashlytics has error: %s", e.localizedMessage
            )
        }
    }

    /** Hands an ad's paid event to every analytics handler. */
    fun trackingAdRevenue(adRevenue: AdRevenue) {
        // This loop has no isEnabled check and no catch, so a handler that throws ends the loop
        // and the exception reaches the caller.
        for (h in handlers) h.onAdRevenue(adRevenue)
    }

    fun trackScreen(screenName: String, screenClass: String) {
        if (gaid == null) gaidRequestAction()

        val params = mutableMapOf<String, Any?>()
        // Empty names are left out of the map instead of being sent as empty strings.
        if (screenName.isNotEmpty()) params["screen_name"] = screenName
        if (screenClass.isNotEmpty()) params["screen_class"] = screenClass

        for (h in handlers) {
            try {
                if (h.isEnabled()) {
                    // Each enabled handler logs two events with the same params; filterEvent,
                    // common params and gaid do not apply here.
                    h.logEvent(AnalyticRequest("go_screen", params))
                    h.logEvent(AnalyticRequest("screen_view", params))
                }
            } catch (e: Exception) {
                Timber.tag("MLAnalysis")
                Timber.e(
                    e
                )
            }
        }
    }

    suspend fun reInit(c: Context) {
        withContext(Dispatchers.IO) {
            // Only handlers whose createSdk failed during initHandlers are retried, and a retry
            // that throws is not caught here and ends reInit. The contains check keeps a handler
            // from being listed twice.
            handlerStates.keys.forEach { provider ->
                if (handlerStates[provider] != true) {
                    provider.createSdk(c)
                    handlerStates[provider] = true
                    if (!handlers.contains(provider)) handlers.add(provider)
                }
            }
        }

        // The advertising id is fetched before syncAdid, so once it is known, syncAdid finds gaid
        // set and does not call gaidRequestAction.
        if (gaid.isNullOrEmpty()) RequestGaid(c)
        syncAdid()
    }

    // reads the advertising id off the main thread
    private suspend fun RequestGaid(c: Context) {
        withContext(Dispatchers.IO) {
            // The id can be null, and in that case the next reInit asks for it again.
            gaid = AdvertisingIdClient.getAdvertisingIdInfo(c).id
        }
    }
}
