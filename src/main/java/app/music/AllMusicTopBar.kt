/*
 * Draws the header for the music list. It shows a back chevron tile on the left, the "All Music"
 * title, and an empty 40dp slot on the right. Tapping the tile calls onBack, and the row keeps no
 * state of its own.
 */
package app.music

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.dialog.showModel
import app.media.clickableSingle
import theme.AppColors
import theme.AppTypography
import theme.WidthSpacer

@Composable
fun AllMusicTopBar(onBack: () -> Unit){
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Modifier order matters here. Clip and background come before the tap handler, so the
        // whole 32dp tile is tappable. The final 8dp padding only shrinks the chevron to 16dp
        // inside that tile.
        showModel(
            modelPath = "file:///android_asset/icons/ic_chevron_left.png",
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(color = AppColors.primary, RoundedCornerShape(8.dp))
                .clickableSingle { onBack() }
                .padding(8.dp),
        )
        Text(
            text = "All Music",
            style = AppTypography.createTypography().title.copy(fontWeight = FontWeight.SemiBold)
        )
        // With SpaceBetween, the title's centre sits at width/2 + (32 - 40)/2. That puts it 4dp
        // left of the row's centre, because this slot is 8dp wider than the back tile.
        WidthSpacer(40.dp)
    }
}
