/*
 * Binds the route and title "ExitView" to the ExitView composable, which receives the scope's
 * navigator; no arguments are declared or parsed, and onEnter and onExit do nothing.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import exit.view.ExitView
import navscope.ScreenScope
import navspec.NavTarget
import navspec.ScreenRenderer

object ExitScreen :
	Destination<Unit>,
	NavTarget<Unit>,
	ScreenRenderer {

	override val navArguments: List<NamedNavArgument> =
		emptyList()

	override val title: String = "ExitView"

	/**
	 * This is a plain route with no placeholder, so navigating here needs the exact string
	 * "ExitView".
	 */
	override val routeName: String = "ExitView"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?) { }

	@Composable override fun ScreenScope<Unit>.renderContent() {
		ExitView(
            			navigator = navigator
            		)
	}
	override fun onEnter() {  }
}
