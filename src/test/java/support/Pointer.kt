package support

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

/** Touches the screen where no text stands: pictures (icons) by their place, and fingers at points. */
object Pointer {
    private val down = SystemClock.uptimeMillis()

    /** Sends one finger event at (x, y) in window pixels to the shown activity. */
    fun touch(activity: Activity, action: Int, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(down, time, action, x, y, 0)
        Screen.current(activity).window.decorView.dispatchTouchEvent(event)
        event.recycle()
        Screen.settle(300)
    }

    /** The bounds of the pictures on screen (nodes with the image role), top to bottom, left to right. */
    fun pictures(activity: Activity): List<Rect> = bounds(activity) { it.config.getOrNull(SemanticsProperties.Role) == androidx.compose.ui.semantics.Role.Image }

    /** The bounds of each node that shows [text]. */
    fun textBounds(activity: Activity, text: String): List<Rect> =
        bounds(activity) { node -> node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text } == text }

    private fun bounds(activity: Activity, match: (SemanticsNode) -> Boolean): List<Rect> {
        val out = mutableListOf<Rect>()
        fun walk(node: SemanticsNode) {
            if (match(node)) out += node.boundsInWindow
            node.children.forEach(::walk)
        }
        fun roots(view: View): List<RootForTest> = when (view) {
            is RootForTest -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
            else -> emptyList()
        }
        roots(Screen.current(activity).window.decorView).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out.sortedWith(compareBy({ it.top }, { it.left }))
    }

    /** Presses and releases at the middle of [rect]. */
    fun tap(activity: Activity, rect: Rect) {
        touch(activity, MotionEvent.ACTION_DOWN, rect.center.x, rect.center.y)
        touch(activity, MotionEvent.ACTION_UP, rect.center.x, rect.center.y)
    }
}
