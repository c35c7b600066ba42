/*
 * Defines an argument-free navigation destination whose fixed route is ImageLocalCastView. When
 * shown, it renders ImageLocalCastView with the scope's navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import controller.sony.playstation.remote.features.local_image.presentation.ImageLocalCastView
import scope.ContentScope

/**
 * Argument-free screen: the route is the bare name and the arguments are always Unit.
 */
object ImageLocalCastDestination : Destination<Unit> {
    override val route: String
        get() = "ImageLocalCastView"

    override val args: List<NamedNavArgument>
        get() = emptyList()

    /**
     * The bundle is ignored, so a null or empty bundle still parses without error.
     */
    override fun parseArgs(bundle: Bundle?): Unit = Unit

    override val name: String
        get() = "ImageLocalCastView"

    @Composable
    override fun ContentScope<Unit>.renderContent() {
        ImageLocalCastView(navigator)
    }
}
