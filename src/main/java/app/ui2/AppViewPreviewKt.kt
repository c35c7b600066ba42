/*
 * Fills the screen with a Scaffold whose content is the shared splash lambda, shown while the app
 * is loading.
 */
package app.ui2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun AppViewPreview() {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        content = PreviewLambdas.SplashComposable
    )
}
