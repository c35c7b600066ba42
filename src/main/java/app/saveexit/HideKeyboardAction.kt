/*
 * Implemented as a Function1 so it can be passed directly as a keyboard action callback; the scope
 * argument is ignored.
 */
package app.saveexit

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.compose.foundation.text.KeyboardActionScope

import controller.ui.findActivity

// Hides the soft keyboard of the activity behind the given context
class HideKeyboardAction(
    private val context: Context
) : Function1<KeyboardActionScope, Unit> {
    override fun invoke(p1: KeyboardActionScope) {
        val ctx = context.findActivity()
        val fImm =
            ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val currentFocus = ctx.currentFocus
        // With nothing focused, a new View built on the activity supplies the token, so the call
        // is still made.
        val viewToUse = currentFocus ?: View(ctx)
        fImm.hideSoftInputFromWindow(viewToUse.windowToken, 0)
    }
}
