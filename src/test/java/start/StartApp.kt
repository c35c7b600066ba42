package start

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import support.BillingHosts
import support.Screen

/**
 * Starts the program as Android would, on Robolectric: prints the texts on screen and saves a
 * picture of it, then clicks each text given in -Dstart.clicks (separated by ';'), printing and
 * saving the screen after each. Run by the README's start command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        BillingHosts.start()
        support.FacebookHosts.start()
        support.StoreHosts.start()
        support.ConsoleHosts.start()
        support.TvHosts.start()
        val activity = Screen.launch().get()
        support.DeviceMedia.start()
        show(activity, "0-start")
        val clicks = System.getProperty("start.clicks").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() && it != "\${start.clicks}" }
        clicks.forEachIndexed { index, text ->
            println("== click \"$text\": " + if (Screen.click(activity, text)) "done" else "no such text on screen")
            show(activity, "${index + 1}-" + text.replace(Regex("[^A-Za-z0-9]+"), "_"))
        }
    }

    private fun show(activity: android.app.Activity, name: String) {
        println("== screen $name: " + Screen.texts(activity).joinToString(" | "))
        println("== picture: " + Screen.savePng(activity, name).path)
    }
}
