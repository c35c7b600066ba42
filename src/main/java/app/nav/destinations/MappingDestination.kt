/*
 * Defines an argument-free destination whose route is MappingView. It renders MappingScreen with
 * the scope's navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import app.mapping.ui.MappingScreen
import navscope.ScreenScope

object MappingDestination : Destination<Unit> {
    override val route: String
        get() = "MappingView"

    /**
     * The bundle is never read, so parsing cannot fail.
     */
    override fun parseArgs(arguments: Bundle?): Unit = Unit

    override val name: String
        get() = "MappingView"

    @Composable
    override fun ScreenScope<Unit>.renderContent() {
        MappingScreen(navigator)
    }
}
