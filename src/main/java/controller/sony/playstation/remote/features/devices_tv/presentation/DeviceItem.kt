/*
 * Draws one discovered TV as a tappable card row, with the name in bold and the address faded on
 * the left. The current-device check is computed once per recomposition from deviceCurrent. That
 * single result drives both the border colour and the right-hand label, so the two always agree. A
 * tap is wrapped in clickableSingle with a DeviceClickAction that carries this row's device, and
 * goes no further here than onDeviceClick.
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import co.garrebex.fluttv.community.Device
import modifier.clickableSingle
import theme.AppColors
import theme.AppTypography
import theme.WidthSpacer
import to.DeviceClickAction

/**
 * One TV row: its name and address; the TV that is connected now carries the connected dot.
 * A tap hands the device to onDeviceClick.
 */
@Composable
fun DeviceItem(
    device: Device,
    deviceCurrent: Device?,
    onDeviceClick: (Device) -> Unit,
) {
    // The same match DeviceClickHandler uses: the id, or a non-empty equal address.
    val isCurrent = deviceCurrent != null && (deviceCurrent.id == device.id ||
        (deviceCurrent.address == device.address && deviceCurrent.address.isNotEmpty()))
    // The typography is created on each recomposition; both text lines take their styles from it
    // with copy.
    val style = AppTypography.createTypography()
    // Border and background share the 16dp rounded shape. The 1dp border is accent for the current
    // TV and surface colour otherwise, so a row's size does not change when it becomes current.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, if (isCurrent) AppColors.accent else AppColors.surface),
                RoundedCornerShape(16.dp)
            )
            .background(AppColors.cardBackground, RoundedCornerShape(16.dp))
            .clickableSingle(DeviceClickAction(onDeviceClick, device))
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // weight(1f) gives the text column all the width the indicator leaves, so a long name ends
        // in an ellipsis instead of pushing the label off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = device.name,
                style = style.subtitle1.copy(fontWeight = FontWeight.Bold),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The address is cut at one line with the default clipping, not an ellipsis, and drawn
            // at 0.7 alpha of the primary text colour.
            Text(
                text = device.address,
                style = style.subtitle2.copy(color = AppColors.textPrimary.copy(alpha = 0.7f)),
                maxLines = 1
            )
        }
        // Only the current row gets the 6dp dot, the 4dp gap and the label; every other row shows
        // nothing on the right.
        if (isCurrent) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier
                        .size(6.dp)
                        .background(AppColors.connectedIndicator, CircleShape)
                )
                WidthSpacer(4.dp)
                Text(
                    text = "Connected",
                    style = style.subtitle2.copy(color = AppColors.accent, fontWeight = FontWeight.Bold)
                )
            }
        }
    }
}
