/*
 * Draws the bottom sheet for an already connected console: a heading with the device name, then
 * two full-width pill options that call back onScan and onDNSScanClick. The sheet holds no state
 * of its own and only forwards taps.
 */
package sheet

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import modifiers.clickableSingle
import theme.AppColors
import theme.AppTypography
import theme.VerticalSpacer

/**
 * Sheet shown by the device list when a console is already connected: its name, a rescan of the
 * network and a DNS scan option, in the same pills as the connect options.
 */
@Composable
fun ConnectedDeviceSheet(
    onScan: () -> Unit,
    onDNSScanClick: () -> Unit,
    deviceName: String,
) {
    // border comes before background, so the outline is drawn over the gradient, and both use the
    // same top-rounded shape. padding comes last, so the gradient reaches the sheet's edges.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, AppColors.surface), RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(
                brush = Brush.verticalGradient(listOf(AppColors.sheetGradientStart, AppColors.sheetGradientEnd)),
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(20.dp)
        // uppercase applies to the whole string, device name included: "Den" gives "CONNECTED TO
        // DEN", and an empty name leaves "CONNECTED TO ".
        Text(
            text = "Connected to $deviceName".uppercase(),
            style = AppTypography.typography.body1.copy(fontSize = 18.sp, fontWeight = FontWeight.Bold),
            textAlign = TextAlign.Center,
        )
        VerticalSpacer(24.dp)
        SheetOption("Scan again", onScan)
        VerticalSpacer(16.dp)
        SheetOption("DNS Scan", onDNSScanClick)
        VerticalSpacer(30.dp)
    }
}

/**
 * One pill option. clip keeps the press feedback inside the rounded shape, and padding after
 * clickableSingle keeps the padded area tappable.
 */
@Composable
private fun SheetOption(label: String, onClick: () -> Unit) {
    Text(
        text = label,
        style = AppTypography.typography.body1.copy(fontWeight = FontWeight.Bold),
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(40.dp))
            .background(AppColors.surface, RoundedCornerShape(40.dp))
            .clickableSingle(onClick = onClick)
            .padding(vertical = 16.dp)
    )
}
