// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android, not served to this build).
// Nothing is sent anywhere: calls are recorded in memory and logged, so the app's code can run.
package com.adjust.sdk

import android.util.Log
import java.util.concurrent.CopyOnWriteArrayList

object Adjust {
    private const val TAG = "Adjust(stand-in)"
    /** What the app handed to the SDK, newest last; calls come from several threads. */
    @JvmStatic val tracked: MutableList<Any> = CopyOnWriteArrayList()
    @JvmStatic var config: AdjustConfig? = null
        private set

    @JvmStatic fun initSdk(config: AdjustConfig) {
        this.config = config
        Log.d(TAG, "initSdk ${config.environment}")
    }

    @JvmStatic fun onResume() = Unit
    @JvmStatic fun onPause() = Unit

    @JvmStatic fun trackEvent(event: AdjustEvent) {
        tracked.add(event)
        Log.d(TAG, "trackEvent ${event.eventToken}")
    }

    @JvmStatic fun trackPlayStoreSubscription(subscription: AdjustPlayStoreSubscription) {
        tracked.add(subscription)
        Log.d(TAG, "trackPlayStoreSubscription ${subscription.sku}")
    }

    @JvmStatic fun trackAdRevenue(adRevenue: AdjustAdRevenue) {
        tracked.add(adRevenue)
        Log.d(TAG, "trackAdRevenue ${adRevenue.source}")
    }

    /** There is no Adjust device id here: the listener is told null. */
    @JvmStatic fun getAdid(listener: OnAdidReadListener) = listener.onAdidRead(null)
}

fun interface OnAdidReadListener {
    fun onAdidRead(adid: String?)
}
