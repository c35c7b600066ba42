/*
 * Draws one row per mapping entry in a lazy list. The row index picks the entry and decides which
 * corners are rounded and whether a top gap is added. A click on the trailing icon hands the entry
 * to MappingSelectAction, which writes it into the shared selectedPair state and shows the bottom
 * sheet through the shared scope.
 */
@file:OptIn(androidx.compose.material.ExperimentalMaterialApi::class)

package app.mapping.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.icons.FaIcon
import app.icons.FaIconStyle
import app.media.clickableSingle
import app.dialog.ModelView
import controller.sony.playstation.remote.features.mapping.models.MappingType
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material.ModalBottomSheetState
import theme.AppColors
import theme.HeightSpacer
import theme.WidthSpacer
import theme.appTypography

/**
 * Renders one row of the mapping entry list: the icon of the entry's key,
 * the title of its value with a caption below, and a clickable icon that
 * selects the entry. Corners are rounded on the first and last rows; every
 * row after the first gets a small top gap.
 */
internal class MappingEntryItem(
    private val entries: List<Map.Entry<MappingType, MappingType>>,
    private val allEntries: List<Map.Entry<MappingType, MappingType>>,
    private val scope: CoroutineScope,
    private val selectedPair: MutableState<Pair<MappingType?, MappingType?>>,
    private val viewModel: ModalBottomSheetState,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // Indexes entries directly, so index must be below entries.size or this throws.
        val entry = entries[index]
        val isFirst = index == 0
        // The last-row test uses allEntries.size, not entries.size; MappingListContent2 passes the
        // same sorted list for both.
        val isLast = index == allEntries.size - 1
        // For three rows, index 0 rounds only its top corners, index 2 only its bottom ones, and
        // index 1 none; a single row rounds all four.
        val shape = RoundedCornerShape(
            topStart = if (isFirst) 16.dp else 0.dp,
            topEnd = if (isFirst) 16.dp else 0.dp,
            bottomEnd = if (isLast) 16.dp else 0.dp,
            bottomStart = if (isLast) 16.dp else 0.dp,
        )

        // The top padding comes before clip, border and background, so the 1.5dp gap stays outside
        // the drawn shape, while the final 12dp padding sits inside it.
        Row(
            modifier = Modifier
                .padding(top = if (index != 0) 1.5.dp else 0.dp)
                .fillMaxWidth()
                .clip(shape)
                .border(BorderStroke(1.dp, AppColors.surface), shape)
                .background(AppColors.surface.copy(alpha = 0.7f), shape)
                .padding(12.dp),
        ) {
            ModelView.showModel(entry.key.icon, Modifier.size(32.dp))
            WidthSpacer(12.dp)
            // weight(1f) lets the text column take the leftover width, which pushes the clickable
            // icon to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = entry.value.title,
                    style = appTypography().body.copy(fontWeight = FontWeight.Medium),
                )
                HeightSpacer(4.dp)
                Text(
                    text = "Button",
                    style = appTypography().body.copy(
                        color = AppColors.onSurface.copy(alpha = 0.7f),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                    ),
                )
            }
            // Only this icon in the row is clickable; each recomposition builds a fresh
            // MappingSelectAction bound to this row's entry.
            FaIcon(
                FaIconStyle.Regular(0xF142),
                modifier = Modifier
                    .clickableSingle(MappingSelectAction(entry, scope, selectedPair, viewModel)),
                size = 22f,
                color = AppColors.onSurface.copy(alpha = 0.7f),
            )
            WidthSpacer(12.dp)
        }
    }
}
