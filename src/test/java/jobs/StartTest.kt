package jobs

import controller.sony.playstation.remote.app.App
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import support.Screen

/** Job 1: the app starts from its manifest into AppView. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun startsFromTheManifestIntoAppView() {
        val activity = Screen.launch().get()
        assertTrue(RuntimeEnvironment.getApplication() is App)
        // initApp ran to Ready: a first start shows the intro.
        assertTrue(Screen.texts(activity).containsAll(listOf("Gamepad Mode", "Next", "Skip")))
    }
}
