package jobs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Screen
import support.waitFor
import java.io.File

/** Job 1's error path: a failed start shows the error with Retry, and Retry runs the start again. */
@RunWith(RobolectricTestRunner::class)
class StartRetryTest {
    @Test
    fun aFailedStartShowsRetryAndRetryStartsAgain() {
        // A folder where the database file should be, where the store is kept and where it falls back to.
        val context = RuntimeEnvironment.getApplication()
        val stores = listOf(File(context.filesDir, "objectbox/objectbox"), context.cacheDir)
        stores.forEach { File(it, "data.mdb").mkdirs() }

        val activity = Screen.launch().get()
        assertTrue(waitFor(activity, "Retry"))
        assertFalse(Screen.texts(activity).contains("Skip"))
        val shown = Screen.texts(activity)
        assertEquals("the error shows once", shown.distinct(), shown)

        stores.forEach { File(it, "data.mdb").delete() }
        assertTrue(Screen.click(activity, "Retry"))
        assertTrue(waitFor(activity, "Skip"))
    }
}
