/*
 * Rebuilds the device and app fields of the shared params, then starts the handlers. It then
 * launches the advertising-id and Firebase lookup on the IO dispatcher without waiting for it, so
 * callers resume before that lookup ends.
 */
package analytics

import android.content.Context
import android.os.Build
import app.analytics.AdjustActivityCallbacks
import app.analytics.AdjustCustomConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Refills the shared params with device and app info, sets up the handlers and then
 * loads the advertising id and Firebase properties in the background.
 */
suspend fun CoroutineScope.initCoroutine(
    debug: Boolean,
    context: Context,
    apiKey: String,
    provider: AdjustCustomConfig,
    value: Boolean,
    providers: List<AnalyticsProvider>,
    callback: AdjustActivityCallbacks.() -> Unit
) {
    MLAnalysis.initCrashlytics(debug)
    // Clearing first drops keys from any earlier init, even if the reads below fail.
    MLAnalysis.commonParams.clear()

    val newParams = mutableMapOf<String, String?>()
    try {
        newParams["manufacturer"] = Build.MANUFACTURER
        newParams["model"] = Build.MODEL
        val sdk = Build.VERSION.SDK_INT
        newParams["osVersion"] = sdk.toString()
        newParams["osVersionRelease"] = Build.VERSION.RELEASE
        // newParams is filled in place, so a failure here still publishes the fields already
        // written. For example, if getPackageInfo throws, only the four Build fields reach
        // commonParams.
        val pkg = context.packageManager.getPackageInfo(context.applicationContext.packageName, 0)
        newParams["appVersionName"] = pkg.versionName
        // longVersionCode exists from API 28; older devices fall back to the int versionCode.
        newParams["appVersionCode"] = if (sdk >= 28) {
            pkg.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            pkg.versionCode.toString()
        }
    } catch (t: Exception) {
        t.printStackTrace()
    }
    MLAnalysis.commonParams.putAll(newParams)

    MLAnalysis.initHandlers(context, apiKey, provider, value, providers, callback)
    // launch returns at once, and the work is a child of this scope, so cancelling the scope
    // cancels the lookup.
    launch(Dispatchers.IO) {
        withContext(Dispatchers.IO) { initPropertiesCoroutine(context) }
    }
}
