package app.compose.host

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import app.nav.NavHost

/** Hosts the navigation graph within the Compose lifecycle. */
object ComposeHost {

    val hostContent: @Composable () -> Unit = compose@{
        val view = LocalView.current

        // Only run the side effect at runtime, not in preview/edit mode.
        if (!view.isInEditMode) {
            // SideEffect reruns after every successful recomposition; in edit mode EditModeEffect
            // is never even constructed.
            SideEffect(EditModeEffect(view))
        }

        NavHost()
    }
}
