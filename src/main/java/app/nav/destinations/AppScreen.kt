/*
 * Registers a parameterless screen under the route "AppScreen" whose content is AppView, handed
 * both the scope's navigator and navController; the enter, exit and argument-parsing hooks do
 * nothing.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import app.ui2.AppView
import navscope.ScreenScope
import navspec.NavTarget
import navspec.ScreenRenderer

object AppScreen :
	Destination<Unit>,
	NavTarget<Unit>,
	ScreenRenderer {

	override val navArguments: List<NamedNavArgument> =
		emptyList()

	override val title: String = "AppScreen"

	override val routeName: String = "AppScreen"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?) { }

	/**
	 * Unlike the other screens here, this one also passes navController on to its view.
	 */
	@Composable override fun ScreenScope<Unit>.renderContent() {
		AppView(
            			navigator = navigator,
            			navController = navController
                	)
	}
	override fun onEnter() {  }
}
