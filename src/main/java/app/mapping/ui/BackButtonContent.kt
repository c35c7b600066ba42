/*
 * Renders a button with the shared cancel content that runs onBack, keeping one action object per
 * onBack value through remember.
 */
package app.mapping.ui

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
    fun BackButtonContent(onBack: () -> Unit) {
        Button(
            onClick = remember(onBack) { InvokeCallbackAction(onBack) },
            content = MappingDialogComposables.cancelButtonLambda
        )
    }
