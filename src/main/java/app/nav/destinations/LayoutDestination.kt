/*
 * Defines an argument-free destination whose route is LayoutView. It renders LayoutListScreen with
 * the scope's navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.layout.LayoutListScreen
import navscope.ScreenScope

object LayoutDestination : Destination<Unit> {
    override val route: String
        get() = "LayoutView"

    /**
     * The bundle is never read, so parsing cannot fail.
     */
    override fun parseArgs(arguments: Bundle?): Unit = Unit

    override val name: String
        get() = "LayoutView"

    @Composable
    override fun ScreenScope<Unit>.renderContent() {
        LayoutListScreen(navigator)
    }
}
