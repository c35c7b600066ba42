/*
 * Defines an argument-free destination whose route is RegionView. It renders RegionView with the
 * scope's navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import feedback2.RegionView
import navscope.ScreenScope

object RegionDestination : Destination<Unit> {
    override val routeName: String
        get() = "RegionView"

    /**
     * The bundle is ignored, so parsing never fails.
     */
    override fun parseArgs(arguments: Bundle?): Unit = Unit

    @Composable
    override fun ScreenScope<Unit>.renderContent() {
        RegionView(navigator)
    }
}
