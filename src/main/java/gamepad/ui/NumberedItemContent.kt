/*
 * Renders one instruction step as a lazy-list row. The row has a 40 dp badge with an accent border
 * that shows the step's 1-based number, and next to it a column with the step title in bold and
 * its content dimmed below. The returned lambda reads items.steps at the index the lazy list
 * supplies, so it must be registered with a count no larger than steps.size, as ListContentBuilder
 * does.
 */
package gamepad.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.instruction.Instruction
import theme.AppColors
import theme.AppTypography
import theme.WidthSpacer

fun NumberedItemContent(items: Instruction): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    items.steps[index].also { step ->

        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalAlignment = Alignment.Top
        ) {

            // Clip and border use the same 8 dp rounded shape, and the background comes after the
            // clip, so the tinted fill stays inside the rounded outline.
            Box(
                modifier = Modifier.size(40.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .border(1.5.dp, AppColors.accent, RoundedCornerShape(8.dp))
                    .background(AppColors.accent.copy(alpha = 0.1f))
            ) {
                // The badge shows the index plus one, so index 0 shows "1" and index 4 shows "5",
                // centred inside the Box.
                StyledText(
                    "${index + 1}",
                    AppTypography.createTypography().title.copy(
                        color = AppColors.accent,
                        fontWeight = FontWeight.Bold
                    ),
                    Modifier.align(Alignment.Center)
                )
            }

            WidthSpacer(width = 16.dp)

            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    step.title,
                    style = AppTypography.createTypography().title.copy(fontWeight = FontWeight.Bold)
                )
                // The body text is drawn at 70% opacity of the theme text colour, and its fixed 16
                // sp size overrides the size of the body style.
                Text(
                    step.content,
                    style = AppTypography.createTypography().body.copy(
                        color = AppColors.textColor.copy(alpha = 0.7f),
                        fontSize = 16.sp
                    )
                )
            }
        }
    }
}
