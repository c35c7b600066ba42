package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalCastView
import z4.d_2

/**
 * Takes no arguments: route and name are the same fixed string, and parseArgs ignores the bundle.
 */
object ImageLocalCastDestination : Destination<Unit>, km.a_2, km.b_2 {
    override val route: String
        get() = "ImageLocalCastView"

    override val args: List<d_2>
        get() = emptyList()

    override fun parseArgs(bundle: Bundle?): Unit = Unit

    override val name: String
        get() = "ImageLocalCastView"

    @Composable
    override fun Content(entry: jm.a_2<Unit>) {
        ImageLocalCastView(entry.b())
    }
}
