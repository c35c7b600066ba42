/*
 * Draws one MappingType entry inside a Row: its title, styled by whether it equals
 * selectedType.value, and, for the selected entry only, a trailing icon pushed to the row's end.
 */
package app.mapping.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import controller.sony.playstation.remote.features.mapping.models.MappingType
import app.icons.FaIcon
import app.icons.FaIconStyle
import theme.AppColors
import theme.AppTypography
import theme.HorizontalSpacer

@Composable
fun RowScope.MappingTypeDropdownItem(type: MappingType, selectedType: MutableState<MappingType>) {
    val colorPrimary = AppColors.primary
    val colorSecondary = AppColors.secondary
    // Selection is decided by equality with the state's current value, so changing selectedType
    // restyles every entry on recomposition.
    val selected = type == selectedType.value
    Text(
        text = type.title,
        style = if (selected) {
            AppTypography.current.body.copy(color = colorPrimary, fontWeight = FontWeight.Bold)
        } else {
            AppTypography.current.body.copy(color = colorSecondary, fontWeight = FontWeight.Normal)
        },
    )
    if (selected) {
        // weight(1f) is available because the receiver is RowScope; the spacer takes the leftover
        // width, so the icon and its 16dp gap sit at the right edge.
        Spacer(modifier = Modifier.weight(1f))
        FaIcon(FaIconStyle.Regular(61452), size = 22f, color = colorPrimary)
        HorizontalSpacer(16.dp)
    }
}
