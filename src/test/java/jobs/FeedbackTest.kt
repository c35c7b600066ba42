/*
 * Walks through Settings, Rate Us and Next, types into the first node that offers a SetText
 * action, presses Send, then reads the feedback collection back from Firestore. The assertions fix
 * the stored document's shape: content, rate, id "setting", and a device map holding appVersion.
 */
package jobs

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.Screen
import support.settleUntil
import support.waitFor

/** Job 28: Rate Us takes stars and a text, and Send stores them as a Firestore document. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @Test
    fun feedbackIsStoredAsAFirestoreDocument() {
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Settings"))
        assertTrue(waitFor(activity, "Rate Us") && Screen.click(activity, "Rate Us"))
        assertTrue(waitFor(activity, "Next") && Screen.click(activity, "Next"))
        // The text field is found by its semantics rather than its label, and the wait covers it
        // appearing after Next.
        assertTrue(settleUntil { Screen.nodes(activity).any { it.config.contains(SemanticsActions.SetText) } })
        Screen.nodes(activity).first { it.config.contains(SemanticsActions.SetText) }
            .config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("The pad lags on wifi"))
        Screen.settle()
        assertTrue(Screen.click(activity, "Send"))

        // Task.result throws unless the task is complete, so this read depends on the query having
        // finished by this point.
        val documents = FirebaseFirestore.getInstance().collection("feedback").get().result.documents
        assertEquals(1, documents.size)
        val feedback = documents.single()
        assertEquals("The pad lags on wifi", feedback.get("content"))
        // No star was tapped, so 5 is the rate Send stores by default. The value is read through
        // Number because the stored type may come back as Long.
        assertEquals(5, (feedback.get("rate") as Number).toInt())
        assertEquals("setting", feedback.get("id"))
        assertEquals("1.0", (feedback.get("device") as Map<*, *>)["appVersion"])
    }
}
