package co.garrebex.mladkit_core.model

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Declares no abstract members and every hook is a no-op by default, so a subclass overrides only
 * the callbacks it needs. A subclass that overrides nothing adds no behaviour.
 */
abstract class MLAdMediation {
    /**
     * Initializes the mediation SDK with the given [context].
     *
     * @param context The application or activity context.
     */
    open fun init(context: Context) {
        // Default: no-op. Override to initialize mediation SDKs.
    }

    /**
     * Invoked when the lifecycle owner's state changes.
     *
     * @param source The lifecycle owner where the event originated.
     * @param event The lifecycle event type.
     */
    open fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Default: no-op. Override to handle lifecycle changes.
    }

    /**
     * Updates the current foreground [Activity] for the mediation adapter.
     *
     * @param activity The currently active [Activity].
     */
    open fun updateActivity(activity: Activity) {
        // Default: no-op. Override to update foreground activity reference if needed.
    }
}
