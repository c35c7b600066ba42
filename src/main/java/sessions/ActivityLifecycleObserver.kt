package sessions

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlin.time.Duration.Companion.minutes

class ActivityLifecycleObserver(private val initiator: SessionInitiator) :
    Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Nothing to do here
    }

    override fun onActivityStarted(activity: Activity) {
        // Nothing to do here
    }

    override fun onActivityResumed(activity: Activity) {
        // backgroundTime is set at construction and on every pause, so this measures time since
        // the last pause.
        val timePassedSinceBG = initiator.timeProvider.currentTimeMillis() - initiator.backgroundTime
        val settings = initiator.settings
        // A configured restart timeout counts only if it is positive and finite; otherwise 30 minutes.
        val timeThreshold =
            settings.localOverrideSettings.sessionRestartTimeout?.takeIf { it.isPositive() && !it.isInfinite() }
                ?: settings.remoteSettings.sessionRestartTimeout?.takeIf { it.isPositive() && !it.isInfinite() }
                ?: 30.minutes
        // The comparison is strict, so resuming exactly at the threshold keeps the current
        // session.
        if (timePassedSinceBG > timeThreshold) {
            initiator.initiateSession()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // A later resume compares against this time to decide whether to start a new session.
        initiator.backgroundTime = initiator.timeProvider.currentTimeMillis()
    }

    override fun onActivityStopped(activity: Activity) {
        // Nothing to do here
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Nothing to do here
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Nothing to do here
    }
}
