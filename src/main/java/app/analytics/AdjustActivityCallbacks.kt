/*
 * Forwards activity pause and resume to Adjust so its session timing follows the foreground
 * activity; this takes effect only once the class is registered with the Application's activity
 * lifecycle callbacks.
 */
package app.analytics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.adjust.sdk.Adjust

class AdjustActivityCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityPaused(activity: Activity) {
        Adjust.onPause()
    }

    override fun onActivityResumed(activity: Activity) {
        Adjust.onResume()
    }

    /**
     * Other lifecycle stages need no Adjust call.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
