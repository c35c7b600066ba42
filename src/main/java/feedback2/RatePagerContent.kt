/*
 * Draws one page of a rating pager, chosen by the page index: page 0 shows an image above a row of
 * five tappable stars tied to the rating, and page 1 collects written feedback and an email
 * address. All input goes into state objects passed in by the caller, so this composable keeps no
 * state of its own, and the values outlive page changes.
 */
package feedback2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialog.TextInputDialogContent
import app.media.clickableSingle
import coil.compose.AsyncImage
import ps.remote.play.playstation.controller.games.R
import theme.AppTypography
import theme.HeightSpacer
import theme.PlaceholderColor
import theme.Theme

@Composable
fun PagerScope.RatePagerContent(
    page: Int,
    ratingState: MutableIntState,
    feedbackText: MutableState<String>,
    feedbackFieldState: MutableState<TextFieldValue>,
    emailState: MutableState<String>
) {
    // Only pages 0 and 1 have content. Any other index draws nothing, including page 2, which
    // ScrollToPageEffect scrolls to.
    when (page) {
        0 -> Column {
            AsyncImage(
                model = "file:///android_asset/images/img_rating.png",
                contentDescription = ""
            )
            HeightSpacer(30.dp)
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The stored rating is zero-based. Tapping the third star stores 2, so stars 0, 1
                // and 2 show as active, and a five-star choice stores 4. A rating below 0 leaves
                // every star inactive.
                items(listOf(0, 1, 2, 3, 4)) { star ->
                    // Stars up to and including the selected rating are shown as active
                    AsyncImage(
                        model = if (star <= ratingState.intValue) "file:///android_asset/images/img_star_active_2.webp"
                        else "file:///android_asset/images/img_star_inactive_2.webp",
                        contentDescription = null,
                        modifier = Modifier.size(40.dp).clickableSingle { ratingState.intValue = star }
                    )
                }
            }
        }
        1 -> Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Top)
        ) {
            Text(
                text = stringResource(R.string.help_us_improve_description),
                textAlign = TextAlign.Center,
                softWrap = true,
                maxLines = 3,
                style = AppTypography.titleLarge
            )
            // Only the plain string reaches feedbackText, through onValueChange. The
            // TextFieldValue state is handed over whole, and the done action gets NoOpLambda, so
            // it runs no extra code here.
            showFeedbackTextField(
                placeholder = stringResource(R.string.give_your_feedback),
                onValueChange = { feedbackText.value = it },
                text = feedbackFieldState,
                onDone = NoOpLambda
            )
            // The email field is not given emailState's current value. It only gets a callback
            // that copies each change into that state.
            TextInputDialogContent(
                placeholderText = stringResource(R.string.your_email),
                textStyle = AppTypography.bodyLarge.copy(color = Theme.textColor),
                onTextChanged = { emailState.value = it }
            )
        }
        else -> {}
    }
}
