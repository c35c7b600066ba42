/*
 * A Robolectric test that opens Settings and clicks each item, checking the intent it starts. The
 * local opened() clicks an item and takes the next started activity from the Robolectric
 * application shadow. Because each call consumes one intent, the items must be checked in click
 * order. Instructions is checked by the screen text it shows rather than by an intent.
 */
package jobs

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.Screen
import support.waitFor

/** Job 27: the settings items open what they name. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun settingsItemsStartTheirIntents() {
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "Settings"))
        assertTrue(waitFor(activity, "Contact Us"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // nextStartedActivity takes the intent off the recorded queue, so each call sees only the
        // intent its own click started.
        fun opened(item: String): Intent {
            assertTrue(Screen.click(activity, item))
            return app.nextStartedActivity
        }

        opened("Terms of Service").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // Terms of Service uses the same page as Privacy Policy plus a fragment.
            assertEquals("https://studio.example/policies/#tos", it.dataString)
        }
        opened("Privacy Policy").let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://studio.example/policies/", it.dataString)
        }
        opened("Share App").let {
            assertEquals(Intent.ACTION_SEND, it.action)
            // Only the ending is fixed: the shared text must end with this app's package name as
            // the id.
            assertTrue(it.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("?id=" + activity.packageName))
        }
        opened("Contact Us").let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            // The mailto URI carries no address; the recipient travels in EXTRA_EMAIL.
            assertEquals("mailto:", it.dataString)
            assertEquals(listOf("support@studio.example"), it.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            assertEquals("[Android] PS Remote Play 1.0 - Support", it.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        // Instructions opens a screen inside the app rather than an intent.
        assertTrue(Screen.click(activity, "Instructions"))
        assertTrue(waitFor(activity, "CONNECT YOUR CONSOLE"))
    }
}
