/*
 * Holds the exit screen's body as a composable lambda that takes the scaffold's padding. The body
 * is a full-size column, centred vertically, with a bundled image, a spacer and a thank-you line.
 */
package exit.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import designsystem.VerticalSpace
import designsystem.appTypography

internal object ExitViewComposables {
    val exitContent: @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center
        ) {
            AsyncImage(
                model = "file:///android_asset/images/img_exit.png",
                contentDescription = "",
                modifier = Modifier.fillMaxWidth(0.4f)
            )
            VerticalSpace()
            Text(
                text = "Thank you for using our App!",
                style = appTypography().body
            )
        }
    }
}
