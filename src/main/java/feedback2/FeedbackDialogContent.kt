package feedback2

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import feedback.EmailMessage
import feedback.FirestoreHolder
import feedback.UserFeedback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Logger
import java.util.Date

/** The Firestore collection the feedback documents go to. */
const val FEEDBACK_COLLECTION = "feedback"

/**
 * The rating dialog's body: page 0 rates with stars, page 1 takes the feedback text and e-mail
 * (RatePagerContent). Next moves to the form; Send stores the feedback as a Firestore document
 * (sendFeedback) and closes through onBack; Later closes without sending. Taps outside the fields
 * hide the keyboard.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FeedbackDialogContent(
    context: Context,
    pagerState: PagerState,
    stepIndex: MutableIntState,
    nameState: MutableState<TextFieldValue>,
    emailState: MutableState<String>,
    category: MutableState<String>,
    onBack: () -> Unit,
    scope: CoroutineScope,
    width: Int,
    id: String
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF161A26), RoundedCornerShape(16.dp))
            .pointerInput(Unit) { RateHideKeyboardEffect(context) }
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Pages change only through the buttons.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f),
            userScrollEnabled = false
        ) { page ->
            RatePagerContent(
                page = page,
                ratingState = stepIndex,
                feedbackText = category,
                feedbackFieldState = nameState,
                emailState = emailState
            )
        }
        Spacer(Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(onClick = onBack) {
                Text(text = "Later", color = Color.White)
            }
            if (pagerState.currentPage == 0) {
                Button(onClick = { scope.launch { pagerState.animateScrollToPage(1) } }) {
                    Text(text = "Next")
                }
            } else {
                Button(onClick = {
                    sendFeedback(context, id, stepIndex.intValue, category.value, emailState.value, width)
                    onBack()
                }) {
                    Text(text = "Send")
                }
            }
        }
    }
}

/**
 * Writes the feedback to Firestore as a UserFeedback document. The stars are indexed 0 to 4, so
 * the rate stored is the index plus one. The document carries an e-mail message (subject and HTML
 * body with the device details) for the mail trigger.
 */
fun sendFeedback(context: Context, id: String, starIndex: Int, feedback: String, email: String, screenWidthDp: Int) {
    try {
        val device = deviceInfo(context)
        val deviceType = if (screenWidthDp >= 600) "Tablet" else "Phone"
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val userFeedback = UserFeedback(
            id = id,
            content = feedback,
            rate = starIndex + 1,
            device = LinkedHashMap<String, Any>(device),
            createdTime = Date().formatIsoDate(),
            email = email,
            message = EmailMessage(
                subject = "[Android] ${device["name"]} ${device["appVersion"]} - Feedback",
                html = buildEmailBody(email, feedback, deviceType, packageInfo)
            )
        )
        FirestoreHolder.database.collection(FEEDBACK_COLLECTION).add(userFeedback.toMap())
    } catch (e: Exception) {
        Logger.tag("Feedback")
        Logger.e(e)
    }
}
