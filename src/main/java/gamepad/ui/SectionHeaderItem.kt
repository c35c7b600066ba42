/*
 * Renders the header item of an instruction section: the title, uppercased and centred in a bold
 * headline style, then 30 dp of space, then a full-width box holding a VideoPlayer for the
 * section's video URL.
 */
package gamepad.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.instruction.Instruction
import theme.AppTypography
import theme.HeightSpacer

fun SectionHeaderItem(section: Instruction): @Composable LazyItemScope.() -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {

        // Kotlin's uppercase() does not depend on the locale, so the title renders the same in
        // every device language.
        Text(
            section.title.uppercase(),
            textAlign = TextAlign.Center,
            style = AppTypography.createTypography().headline.copy(fontWeight = FontWeight.Bold)
        )
    }

    HeightSpacer(height = 30.dp)

    Box(
        modifier = Modifier.aspectRatio(1.7864584f).fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The enclosing box keeps a fixed width-to-height ratio, so the player's height follows
        // the available width.
        VideoPlayer(url = section.videoUrl)
    }
}
