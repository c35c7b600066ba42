/*
 * Defines an argument-free destination whose route is LoginView. It renders LoginView with the
 * scope's navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import login.web.LoginView
import navscope.ScreenScope

object LoginDestination : Destination<Unit> {
    override val route: String
        get() = "LoginView"

    /**
     * The bundle is ignored, so parsing never throws.
     */
    override fun parseArgs(arguments: Bundle?): Unit = Unit

    override val name: String
        get() = "LoginView"

    @Composable
    override fun ScreenScope<Unit>.renderContent() {
        LoginView(navigator)
    }
}
