package controller.ui

import androidx.compose.runtime.DisposableEffectResult

// Puts the activity back to the orientation it had before the effect started.
class OrientationRestorer(
    private val activity: android.app.Activity,
    private val requestedOrientation: Int
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its key changes, restoring the captured value.
     */
    override fun dispose() {
        activity.requestedOrientation = requestedOrientation
    }
}
