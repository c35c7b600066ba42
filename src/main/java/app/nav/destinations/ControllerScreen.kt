/*
 * Declares the argument-free "ControllerView" destination: an empty argument list, identical title
 * and route strings, and a render step that shows ControllerView with the scope's navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import controller.sony.playstation.remote.features.controller.presentation.ControllerView
import navscope.ScreenScope
import navspec.NavTarget
import navspec.ScreenRenderer

object ControllerScreen :
	Destination<Unit>,
	NavTarget<Unit>,
	ScreenRenderer {

	override val navArguments: List<NamedNavArgument> =
		emptyList()

	override val title: String = "ControllerView"

	override val routeName: String = "ControllerView"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?) { }

	/**
	 * navigator comes from the ScreenScope receiver, so this can run only inside a scope the
	 * caller supplies.
	 */
	@Composable override fun ScreenScope<Unit>.renderContent() {
		ControllerView(
            			navigator = navigator
            		)
	}
	override fun onEnter() {  }
}
