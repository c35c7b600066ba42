package screen

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable

/** Sets the activity's content to the given Compose UI. */
fun WindowSetup(activity: ComponentActivity, content: @Composable () -> Unit) {
    activity.setContent(content = content)
}
