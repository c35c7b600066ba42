/*
 * Frames caller-supplied content in a rounded, bordered card and flags an empty profileName with a
 * red placeholder and a red icon. Because profileName.value is read here, both hints appear or
 * disappear on recomposition as the name changes.
 */
package app.mapping.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.icons.FaIcon
import app.icons.FaIconStyle
import theme.AppColors
import theme.AppTypography
import theme.HorizontalSpacer

@Composable
fun NewProfileContent(profileName: MutableState<String>, content: @Composable () -> Unit) {
    // aspectRatio(6.125f) sets height from width, so a card 245dp wide is 40dp tall; the 16dp
    // horizontal padding comes later in the chain and only insets the content.
    Box(
        modifier = Modifier
            .aspectRatio(6.125f)
            .clip(RoundedCornerShape(16.dp))
            .border(BorderStroke(1.dp, AppColors.outline.copy(alpha = 0.5f)), RoundedCornerShape(16.dp))
            .background(AppColors.surface, RoundedCornerShape(16.dp))
            .padding(horizontal = 16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this box all width not used by the warning icon, keeping the icon
            // at the row's right end.
            Box(
                modifier = Modifier
                    .weight(1f),
            ) {
                // Box stacks its children, so the placeholder is drawn first and content() is
                // drawn over it in the same area.
                if (profileName.value.isEmpty()) {
                    Text(
                        text = "Profile name",
                        style = AppTypography.current.body.copy(color = AppColors.red),
                    )
                }
                content()
            }
            if (profileName.value.isEmpty()) {
                HorizontalSpacer()
                FaIcon(FaIconStyle.Solid(61527), color = AppColors.red)
            }
        }
    }
}
