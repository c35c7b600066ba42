/*
 * Draws the layout editor's side panel as a fixed 120 dp scrolling column. It lists every
 * ControllerButton constant and colours the ones in enabledItems, and the caller decides what a
 * tap does.
 */
package app.layout

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import controllerLayout.ControllerButton
import theme.AppColors

/**
 * The layout editor's side panel: one entry per controller button. Buttons already in the layout
 * (enabledItems) are highlighted; tapping any entry reports it to onItemClick.
 */
@Composable
fun ControllerButtonContent(
    modifier: Modifier,
    enabledItems: List<ControllerButton>,
    onItemClick: (ControllerButton) -> Unit,
) {
    // verticalScroll comes before padding, so the 8 dp padding scrolls with the list instead of
    // staying fixed at the edges.
    Column(
        modifier = modifier
            .width(120.dp)
            .fillMaxHeight()
            .background(AppColors.surface.copy(alpha = 0.8f))
            .verticalScroll(rememberScrollState())
            .padding(8.dp)
    ) {
        // values() gives every constant in declaration order, so a new enum constant shows up here
        // with no change. enabledItems only picks the colour.
        ControllerButton.values().forEach { button ->
            val inLayout = enabledItems.contains(button)
            // Entries in the layout get the accent colour and the others get secondaryText; both
            // kinds stay clickable.
            Text(
                text = button.name,
                color = if (inLayout) AppColors.accent else AppColors.secondaryText,
                modifier = Modifier
                    .padding(vertical = 4.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onItemClick(button) }
                    .padding(8.dp)
            )
        }
    }
}
