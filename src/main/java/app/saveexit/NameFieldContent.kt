/*
 * Builds the decoration around a single-line text field: a rounded, bordered box holding the
 * field, with a placeholder and a trailing icon that appear only while the text is empty. Both
 * checks read textState, so they update as the field's state changes.
 */
package app.saveexit

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import theme.AppTypography
import theme.WidthSpacer
import theme.colorBorder
import theme.colorPlaceholder
import theme.colorSurface

import app.icons.FaIcon
import app.icons.FaIconStyle

@Composable
fun NameFieldContent(
    textState: MutableState<String>,
    innerTextField: @Composable () -> Unit
) {
    Box(
        modifier = Modifier
            .aspectRatio(6.125f)
            .clip(RoundedCornerShape(8.dp))
            .border(BorderStroke(1.dp, colorBorder.copy(alpha = 0.5f)), RoundedCornerShape(16.dp))
            .background(colorSurface, RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the field all the width the icon does not take, which keeps the
            // icon at the right end.
            Box(modifier = Modifier.weight(1f)) {
                if (textState.value.isEmpty()) {
                    // The placeholder and the field share this Box and overlap, so the hint sits
                    // where typed text will appear.
                    Text(
                        text = "Layout name",
                        style = AppTypography.createTypography().bodyLarge.copy(color = colorPlaceholder)
                    )
                }
                // Must be called here for BasicTextField to show and edit its text.
                innerTextField()
            }
            if (textState.value.isEmpty()) {
                WidthSpacer()
                FaIcon(
                    faIcon = FaIconStyle.Solid(61527),
                    color = colorPlaceholder
                )
            }
        }
    }
}
