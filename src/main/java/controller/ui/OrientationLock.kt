package controller.ui

import android.content.Context
import android.content.ContextWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalContext

// Forces the given orientation while this composable is in the composition.
@Composable
fun LockOrientation(orientation: Int) {
    val context = LocalContext.current
    // A new orientation disposes the previous effect first, restoring before relocking.
    DisposableEffect(orientation) {
        val activity = context.findActivity()
        // Captured before overriding so dispose can restore it.
        val original = activity.requestedOrientation
        activity.requestedOrientation = orientation
        OrientationRestorer(activity, original)
    }
}

// Walks the ContextWrapper chain up to the hosting activity.
fun Context.findActivity(): android.app.Activity {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is android.app.Activity) return ctx
        ctx = ctx.baseContext
    }
    // Throws when no activity is found in the chain.
    error("no activity")
}
