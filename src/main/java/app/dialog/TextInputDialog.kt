/*
 * Provides a single-line, rounded text field for dialogs, plus a shorter wrapper around it.
 * TextInputDialogContent shows the caller's text when one is given and otherwise its own
 * remembered text. It reports every edit through the callback and tracks focus to pick the border
 * color. TextInputDialog always leaves the text to that internal state and reuses the hint color
 * for the placeholder style.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppColors
import theme.AppTypography

/**
 * textStyle and placeholderColor affect only the placeholder; typed text always uses body1 in
 * white, and colors sets the field background, which is transparent when null.
 */
@Composable
fun TextInputDialogContent(
    modifier: Modifier = Modifier,
    text: String? = null,
    onTextChanged: (String) -> Unit,
    colors: Color? = null,
    textStyle: TextStyle? = null,
    enabled: Boolean = true,
    backgroundColor: Color = AppColors.border,
    placeholderText: String = "",
    placeholderColor: Color = Color(0x80FFFFFF)
) {
    // Holds the text only while no text argument is passed; it is still updated on every edit, so
    // it stays current if the caller later passes null.
    val textState = remember { mutableStateOf("") }
    // Written by onFocusChanged below and read when choosing the border color.
    val isFocused = remember { mutableStateOf(false) }
    
    // The Box fills the available width, while the caller's modifier is applied to the TextField
    // itself.
    Box(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        contentAlignment = Alignment.TopStart
    ) {
        // A non-null text argument makes the caller control the field; an edit then appears only
        // after the caller passes the new value back.
        val displayText = text ?: textState.value
        
        // The border is only visible while enabled and takes the given color while focused
        val textFieldModifier = modifier
            .border(
                width = if (enabled) 1.dp else 0.dp,
                color = if (isFocused.value) backgroundColor else AppColors.border,
                shape = RoundedCornerShape(16.dp)
            )
            .padding(0.dp)
            .fillMaxWidth()
            .background(
                color = Color(0x14FFFFFF),
                shape = RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp))
            .onFocusChanged { focusState ->
                isFocused.value = focusState.isFocused
            }
        
        // The indicator colors are transparent so no underline is drawn; the rounded border and
        // background from the modifier take its place.
        TextField(
            value = displayText,
            onValueChange = { newText ->
                onTextChanged(newText)
                textState.value = newText
            },
            modifier = textFieldModifier,
            enabled = enabled,
            textStyle = AppTypography.createTypography().body1,
            placeholder = {
                Text(
                    text = placeholderText,
                    color = placeholderColor,
                    lineHeight = 24.sp,
                    style = textStyle ?: AppTypography.createTypography().body1,
                )
            },
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = Color.White,
                backgroundColor = colors ?: Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }
}

/**
 * The hint is drawn in hintColor over textStyle. textColor is accepted for callers that pass it;
 * the field itself always types in white.
 */
@Composable
fun TextInputDialog(
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint: String = "",
    hintColor: Color = AppColors.hint,
    textStyle: TextStyle? = null,
    textColor: Color = Color.White,
) = TextInputDialogContent(
    modifier = modifier,
    onTextChanged = onValueChange,
    textStyle = (textStyle ?: AppTypography.createTypography().body1).copy(color = hintColor),
    placeholderText = hint,
    placeholderColor = hintColor
)
