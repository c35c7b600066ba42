/*
 * Unregisters a back press callback when the Compose effect that added it is disposed.
 */
package app.nav

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.DisposableEffectResult

class BackHandlerDisposable(
	private val callback: OnBackPressedCallback
) : DisposableEffectResult {
	override fun dispose() {
		callback.remove()
	}
}
