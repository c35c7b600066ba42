/*
 * Shows a single-line name field whose value lives in the caller's MutableState. Each edit goes
 * through TextChangeHandler, which stores the text and then calls onChange. The Done key runs
 * HideKeyboardAction to close the keyboard. NameFieldContent draws the frame, placeholder and icon
 * around the inner field.
 */
package app.saveexit

import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction

import theme.AppTypography
import theme.colorCursor

@Composable
fun TextInputField(
    text: MutableState<String>,
    onChange: (String) -> Unit
) {
    val context = LocalContext.current

    // Supplies custom selection handle and highlight colours, which apply only to the field inside
    // this provider.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = Color(0xFF4655F3),
            backgroundColor = Color(0xFF4655F3).copy(alpha = 0.4f)
        )
    ) {
        BasicTextField(
            value = text.value,
            onValueChange = remember(text, onChange) { TextChangeHandler(text, onChange) },
            textStyle = AppTypography.createTypography().labelLarge.copy(fontWeight = FontWeight.W400),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = HideKeyboardAction(context)),
            singleLine = true,
            maxLines = 1,
            cursorBrush = Brush.verticalGradient(
                listOf(colorCursor.copy(alpha = 0.5f), colorCursor.copy(alpha = 0.5f))
            ),
            decorationBox = { innerTextField -> NameFieldContent(text, innerTextField) }
        )
    }
}
