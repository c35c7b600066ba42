/*
 * Draws a header row with three parts: a back button on the left, a tappable "All Video" title
 * with an arrow in the middle, and a fixed gap on the right. The caller owns the album-open state.
 * The header only reads isShowAlbum to turn the arrow, and it reports taps through onBack and
 * onShowAlbum without changing anything itself.
 */
package jaltedor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dialog.ModelView
import app.media.clickableSingle
import theme.AppColors
import theme.AppTypography
import theme.WidthSpacer

@Composable
internal fun JalteDorHeader(
    onBack: () -> Unit,
    isShowAlbum: Boolean,
    onShowAlbum: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The back icon loads from a bundled asset path. Clip comes before background so the fill
        // gets the rounded corners. Padding comes after clickableSingle, so the whole 32dp box is
        // tappable while the icon is inset by 8dp.
        ModelView.showModel(
            url = "file:///android_asset/icons/ic_chevron_left.png",
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(AppColors.neutral, RoundedCornerShape(8.dp))
                .clickableSingle { onBack() }
                .padding(8.dp)
        )
        Row(
            modifier = Modifier
                .weight(1f)
                .clickableSingle {
                    onShowAlbum()
                },

            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            Text(
                text = "All Video",
                style = AppTypography.createTypography().title.copy(fontWeight = FontWeight.SemiBold)
            )

            WidthSpacer(8.dp)

            Icon(
                imageVector = Icons.Filled.KeyboardArrowDown,
                contentDescription = "Down",
                modifier = Modifier.rotate(
                    if (isShowAlbum) {
                        180f
                    } else {
                        0f
                    }
                ),
                tint = AppColors.accent
            )
        }

        WidthSpacer(40.dp)
    }
}
