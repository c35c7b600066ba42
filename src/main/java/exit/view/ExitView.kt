/*
 * Shows the exit content inside the app scaffold and, once composed, schedules the hosting
 * activity to finish after a short delay.
 */
package exit.view

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.base.AppScaffold
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation2.Navigator

@Composable
fun ExitView(navigator: Navigator) {
    val scope = rememberCoroutineScope()
    // The as? cast gives null when the context is not an Activity, and the ?. call below then
    // skips finish instead of throwing.
    val activity = LocalContext.current as? Activity
    // Closes the activity one second after the screen is shown.
    LaunchedEffect(true) {
        scope.launch {
            delay(1000)
            activity?.finish()
        }
    }
    AppScaffold(content = ExitViewComposables.exitContent)
}
