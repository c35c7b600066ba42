/*
 * Draws a row with an uppercased bold title and, when enabled, a blue arrow icon at its trailing
 * edge. The whole row is the touch target, and the enabled flag controls both whether it responds
 * to taps and whether the arrow appears. A null title makes the composable emit nothing.
 */
package games.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ps.remote.play.playstation.controller.games.R
import theme.AppTypography
import theme.ThemeColorsDark

@Composable
fun ActionRow(
    title: String?,
    enabled: Boolean,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onClick: () -> Unit
) {
    // A null title emits no row at all. The clickable modifier comes before padding, so the padded
    // area also responds to taps.
    if(title != null) {Row(
        modifier = Modifier
            .clickable(
                enabled = enabled,
                onClick = { onClick() }
            )
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = title.uppercase(),
            style = AppTypography.styles().body.copy(
                color = ThemeColorsDark.ActionRowTitle,
                fontWeight = FontWeight.Bold
            )
        )

        // This weighted spacer takes all leftover width and pushes the arrow to the row's end. It
        // has an effect only when the row is given more width than its content needs.
        Spacer(modifier = Modifier.weight(1f))

        // The arrow is shown only when the row is tappable, so a disabled row also loses this cue.
        if (enabled) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow),
                contentDescription = "",
                modifier = Modifier.size(32.dp),
                tint = Color(0xFF366EFF)
            )
        }
    }
    }
}
