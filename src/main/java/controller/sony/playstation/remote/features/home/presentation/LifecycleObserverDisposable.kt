/*
 * Disposal result for a Compose effect: when the effect leaves composition, it removes the
 * observer from the owner's lifecycle, so the observer stops getting events.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class LifecycleObserverDisposable(
    val lifecycleOwner: LifecycleOwner,
    val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
