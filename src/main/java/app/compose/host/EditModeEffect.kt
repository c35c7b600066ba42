package app.compose.host

import android.app.Activity
import android.view.View
import androidx.core.view.WindowCompat

/** Keeps the system bars' icons light, for the app's dark screens. */
class EditModeEffect(private val view: View) : () -> Unit {
    override fun invoke() {
        val window = (view.context as? Activity)?.window ?: return
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
    }
}
