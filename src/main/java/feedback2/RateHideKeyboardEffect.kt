/*
 * Hides the soft keyboard on every tap in this pointer-input area, using the window of the
 * context's activity.
 */
package feedback2

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope
import controller.ui.findActivity

suspend fun PointerInputScope.RateHideKeyboardEffect(context: Context) {
    detectTapGestures(onTap = {
        val activity = context.findActivity()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val view = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    })
}
