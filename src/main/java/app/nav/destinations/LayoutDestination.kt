package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import layout.LayoutListScreen
import z4.d_2

/**
 * Takes no arguments: route and name share one fixed string and parseArgs ignores the bundle.
 */
object LayoutDestination : Destination<Unit>, km.a_2, km.b_2 {
    override val route: String
        get() = "LayoutView"

    override val args: List<d_2>
        get() = emptyList()

    override fun parseArgs(bundle: Bundle?): Unit = Unit

    override val name: String
        get() = "LayoutView"

    @Composable
    override fun Content(entry: jm.a_2<Unit>) {
        LayoutListScreen(entry.b())
    }
}
