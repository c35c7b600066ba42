/*
 * Builds a centered empty or error placeholder: an asset image, an uppercased headline, a body
 * subtitle and an optional blue call-to-action button. EmptyState is the shared layout.
 * NoResultsFound and SomethingWentWrong fix its title and subtitle and pass their own subtitle
 * parameter through as the button label. Because that parameter defaults to empty, the button
 * stays hidden unless a caller supplies text.
 */
package games.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import theme.AppTypography

@Composable
fun EmptyState(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    ctaButton: String,

    onCtaButton: () -> Unit
) {
    // The Box centers the Column inside whatever size the caller's modifier gives it. Its lines
    // still align to the start, because the Column uses Alignment.Start.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Coil loads this image from the app's assets through a file URI, and every caller
            // shows the same picture.
            AsyncImage(
                model = "file:///android_asset/images/img_search_empty_state.png",
                contentDescription = "",
                modifier = Modifier.size(160.dp)
            )
            Text(
                text = title.uppercase(),
                style = AppTypography.styles().headline
            )
            Text(
                text = subtitle,
                style = AppTypography.styles().body
            )

            // Show CTA button if text is not empty
            if (ctaButton.isNotEmpty()) {
                // The 16dp top padding separates the button from the subtitle text.
                TextButton(
                    onClick = onCtaButton,
                    modifier = Modifier.padding(top = 16.dp),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = Color(0xFF366EFF)
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 32.dp,
                        vertical = 4.dp
                    )
                ) {
                    Text(
                        text = ctaButton,
                        style = AppTypography.semiboldOf(AppTypography.defaultTypography, 16.sp)
                    )
                }
            }
        }
    }
}

// Convenience wrapper for No Results Found
@Composable
fun NoResultsFound( modifier: Modifier = Modifier,
                    subtitle: String =  "" ,
                    onCtaButton: () -> Unit = NoOpAction) {
    // The subtitle parameter becomes the button label, while the visible subtitle is always
    // "Please try again later." For example, passing subtitle = "Search again" shows a button
    // labeled Search again.
    EmptyState(
        modifier = modifier,
        title = "No results found",
        subtitle = "Please try again later.",
        ctaButton = subtitle ,
        onCtaButton = onCtaButton
    )
}

// Convenience wrapper for Something Went Wrong
@Composable
fun SomethingWentWrong(
    modifier: Modifier = Modifier,
    subtitle: String =  "" ,
    onCtaButton: () -> Unit = DefaultRetryAction) {
    // With the default empty subtitle, no button is drawn, so onCtaButton can only fire once a
    // label is passed. The title displays as SOMETHING WENT WRONG! because EmptyState uppercases
    // it.
    EmptyState(
        modifier = modifier,
        title = "something went wrong!",
        subtitle = "Please try again later." ,
        ctaButton = subtitle ,
        onCtaButton =  onCtaButton
    )
}
