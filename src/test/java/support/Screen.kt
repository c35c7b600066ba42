package support

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import controller.sony.playstation.remote.features.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.time.Duration

/** Does the host's part for tests: starts the app from its manifest, reads, clicks and pictures its screen. */
object Screen {
    private var shown: Activity? = null
    private var controller: ActivityController<MainActivity>? = null

    fun launch(): ActivityController<MainActivity> {
        // Frames at a display's pace, so that endless animations (a spinner) cost little.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        installProviders()
        return Robolectric.buildActivity(MainActivity::class.java).setup().also { controller = it; shown = it.get(); settle() }
    }

    /** The activity on screen now: [activity], or the one that replaced it when the screen turned. */
    fun current(activity: Activity): Activity = if (activity.isDestroyed) shown ?: activity else activity

    /**
     * Turns the device as a phone does when the activity asks for an orientation: a landscape request
     * turns it to landscape, any other back to upright; the activity is recreated in the new configuration
     * (the manifest handles no configuration changes itself).
     */
    private fun followOrientation() {
        val activity = shown ?: return
        val landscape = when (activity.requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> true
            else -> false
        }
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        if (landscape == isLandscape || activity.isFinishing) return
        val config = controller?.takeIf { it.get() === activity } ?: return
        RuntimeEnvironment.setQualifiers(if (landscape) "+land" else "+port")
        config.configurationChange().visible().windowFocusChanged(true)
        shown = config.get()
        println("== screen turned to " + if (landscape) "landscape" else "portrait")
    }

    /** Creates the manifest's content providers, as Android does when the app's process starts (Robolectric leaves them out). */
    @Suppress("UNCHECKED_CAST")
    private fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        FacebookHosts.start() // facebook-core's init provider starts the SDK, which then calls its Graph host: the stand-in
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it.authority)
        }
    }

    /**
     * Lets the main looper, frames and background work run for about [millis] of app time, drawing
     * the screen as a display would (Compose lays lazy content out only when the window draws).
     */
    fun settle(millis: Long = 3000) {
        val frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown?.window?.decorView?.draw(Canvas(frame))
            followOrientation()
            WebPages.load(shown?.window?.decorView)
            runMainFor(5)
            left -= 50
        }
    }

    /** Starts the app and goes past the intro and the paywall it offers, to home. */
    fun launchToHome(): ActivityController<MainActivity> = launch().also {
        check(clickWhenShown(it.get(), "Skip")) { "no intro" }
        check(clickWhenShown(it.get(), "Continue limited version")) { "no paywall" }
    }

    /** Points the remote config stand-in at a file holding [json] (null: no file). */
    fun remoteConfig(json: String?) {
        if (json == null) {
            System.clearProperty("remote.config.file")
        } else {
            val file = File.createTempFile("remote-config", ".json").apply { writeText(json); deleteOnExit() }
            System.setProperty("remote.config.file", file.path)
        }
    }

    private fun composeRoots(view: View): List<RootForTest> = when {
        view is RootForTest -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodes(shownActivity: Activity): List<SemanticsNode> {
        val activity = current(shownActivity)
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) { out += node; node.children.forEach(::walk) }
        val windows = listOf(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView } + popups()
        windows.flatMap(::composeRoots).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun textOf(node: SemanticsNode): String? =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }
            ?: node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")

    fun texts(activity: Activity): List<String> = nodes(activity).mapNotNull(::textOf).filter { it.isNotBlank() }

    /**
     * Clicks what shows [text]: through the nearest click action in the semantics, or, for a
     * pointer-input handler, with a tap in the middle of the text. False if the text isn't shown.
     * With [last], the last element that shows it (a sheet or menu over the screen) rather than the first.
     */
    fun click(shownActivity: Activity, text: String, last: Boolean = false): Boolean {
        val activity = current(shownActivity)
        val node = nodes(activity).let { all -> if (last) all.lastOrNull { textOf(it) == text } else all.firstOrNull { textOf(it) == text } } ?: return false
        var current: SemanticsNode? = node
        while (current != null) {
            val action = current.config.getOrNull(SemanticsActions.OnClick)?.action
            if (action != null) {
                action()
                settle()
                return true
            }
            current = current.parent
        }
        return tap(activity, node)
    }

    /** Types [text] into the first text field on screen and presses its IME action (Search, Done). */
    fun type(activity: Activity, text: String): Boolean {
        val field = nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null } ?: return false
        field.config[SemanticsActions.SetText].action?.invoke(androidx.compose.ui.text.AnnotatedString(text))
        settle(500)
        field.config.getOrNull(SemanticsActions.OnImeAction)?.action?.invoke()
        settle()
        return true
    }

    /** Scrolls the first scrollable list on screen down by [pixels]. */
    fun scroll(activity: Activity, pixels: Float = 3000f): Boolean {
        val list = nodes(activity).firstOrNull { it.config.getOrNull(SemanticsActions.ScrollBy) != null } ?: return false
        list.config[SemanticsActions.ScrollBy].action?.invoke(0f, pixels)
        settle()
        return true
    }

    /** Types [value] into the text field that shows or holds [text] (its placeholder or content), as a keyboard does. */
    fun type(activity: Activity, text: String, value: String): Boolean {
        for (node in nodes(activity).filter { textOf(it) == text || it.config.getOrNull(SemanticsProperties.EditableText)?.text == text }) {
            var current: SemanticsNode? = node
            while (current != null) {
                val action = current.config.getOrNull(SemanticsActions.SetText)?.action
                if (action != null) {
                    action(androidx.compose.ui.text.AnnotatedString(value))
                    settle()
                    return true
                }
                current = current.parent
            }
        }
        return false
    }

    /** Taps the [index]th media picture on screen (pictures show no text and carry an empty description). */
    fun clickPicture(activity: Activity, index: Int): Boolean {
        val node = nodes(activity).filter { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") }.getOrNull(index) ?: return false
        return tap(activity, node)
    }

    /** Taps the middle of [node] with a finger, as for a pointer-input handler, and lets the screen settle. */
    private fun tap(activity: Activity, node: SemanticsNode): Boolean {
        val center = node.boundsInWindow.center
        val time = SystemClock.uptimeMillis()
        for (event in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val motion = MotionEvent.obtain(time, time, event, center.x, center.y, 0)
            activity.window.decorView.dispatchTouchEvent(motion)
            motion.recycle()
        }
        settle()
        return true
    }

    fun savePng(activity: Activity, name: String): File {
        val view = current(activity).window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /**
     * Clicks the first icon (an image or a clickable that shows no text) to the right of [text], in its row:
     * through its click action, or, for a pointer-input handler, with a tap in its middle.
     */
    fun clickIconRightOf(activity: Activity, text: String): Boolean {
        val all = nodes(activity)
        val label = all.firstOrNull { textOf(it) == text }?.boundsInWindow ?: return false
        fun shows(node: SemanticsNode): Boolean = !textOf(node).isNullOrBlank() || node.children.any(::shows)
        val icon = all.filter { (it.config.getOrNull(SemanticsActions.OnClick) != null || textOf(it) == "") && !shows(it) }
            .filter { it.boundsInWindow.center.y in label.top..label.bottom && it.boundsInWindow.left >= label.right }
            .minByOrNull { it.boundsInWindow.left } ?: return false
        val action = icon.config.getOrNull(SemanticsActions.OnClick)?.action
        if (action != null) action() else drag(activity, icon.boundsInWindow.center.x, icon.boundsInWindow.center.y, 0f, 0f)
        settle()
        return true
    }


    /** Drags a finger from [text]'s centre moved by ([fromX], [fromY]) px, by ([byX], [byY]) px, in small steps. */
    fun drag(activity: Activity, text: String, fromX: Float, fromY: Float, byX: Float, byY: Float): Boolean {
        val start = nodes(activity).firstOrNull { textOf(it) == text }?.boundsInWindow?.center ?: return false
        drag(activity, start.x + fromX, start.y + fromY, byX, byY)
        settle()
        return true
    }

    private fun drag(shownActivity: Activity, x: Float, y: Float, byX: Float, byY: Float) {
        val activity = current(shownActivity)
        val time = SystemClock.uptimeMillis()
        fun send(action: Int, step: Int) {
            val motion = MotionEvent.obtain(time, time + step * 16L, action, x + byX * step / 10, y + byY * step / 10, 0)
            activity.window.decorView.dispatchTouchEvent(motion)
            motion.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        if (byX != 0f || byY != 0f) for (step in 1..10) send(MotionEvent.ACTION_MOVE, step)
        send(MotionEvent.ACTION_UP, 10)
    }

    /** The windows of popups (a dropdown menu), which are neither the activity's nor a dialog's. */
    private fun popups(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val names = global.getMethod("getViewRootNames").invoke(instance) as Array<String>
        return names.map { global.getMethod("getRootView", String::class.java).invoke(instance, it) as View }
            .filter { it.javaClass.name.endsWith("PopupLayout") }
    }

}
