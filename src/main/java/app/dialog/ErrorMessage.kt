/*
 * Shows a full-screen error state: a centered column inside a Scaffold holds the message as a
 * tappable text button and a separate button below it, and both call the same retry callback.
 */
package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import theme.AppTypography
import theme.HeightSpacer

@Composable
fun showErrorMessage( msg : String, onRetry : () -> Unit ) {
    Scaffold { padding  ->
        Column(modifier = Modifier.fillMaxSize().padding(padding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally)
        {
            // Tapping the message text also triggers onRetry, so the whole message is a second
            // retry target; centered alignment keeps multi-line messages tidy.
            TextButton(onRetry, content = {Text(msg, textAlign = TextAlign.Center, style = AppTypography.getTypographyRules().body1 )})
            HeightSpacer()
            // The button's content is taken from RetryButtonHolder.retryButtonContent.
            Button(onRetry, content = RetryButtonHolder.retryButtonContent)
        }
    }
}

/**
 * Capitalized alias that passes both arguments unchanged to showErrorMessage.
 */
@Composable
fun ErrorMessage(message: String, reload: () -> Unit) = showErrorMessage(message, reload)
