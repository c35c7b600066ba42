/*
 * Shows a game's legal information section with an uppercase heading above the content, which is
 * rendered from HTML, and shows it only when that content exists.
 */
package app.gamedetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import co.garrebex.psstore.v2.model.GameLegalInfo
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import theme.AppTypography
import theme.HeightSpacer

@Composable
fun renderLegalInfo(
    modifier: Modifier = Modifier,
    gameLegalInfo: GameLegalInfo
) {
    val content = gameLegalInfo.content
    // With null content nothing is emitted, so no empty heading or padding appears.
    if (content != null)
        Column(
            modifier = modifier.padding(horizontal = 16.dp)
        ) {
            Text(
                text = "Game and Legal Info".uppercase(),
                style = AppTypography.createTypography().bodyLarge.copy(
                    color = Color(0xFF7885A5),
                    fontSize = 14f.sp,
                    fontWeight = FontWeight.Bold
                )
            )
            // Separates the heading from the body text.
            HeightSpacer()
            // The content is the HTML of the overview paragraph; its markup is rendered as styled text.
            Text(text = AnnotatedString.fromHtml(content), color = theme.AppColors.contentColor)
        }
}
