/*
 * Registers the argument-free "GamePadPage" route and renders GamepadScreen with the scope's
 * navigator; the title and route share one string, and the lifecycle hooks are empty.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import ad.limit.ui.GamepadScreen
import navscope.ScreenScope
import navspec.NavTarget
import navspec.ScreenRenderer

object GamePadScreen :
	Destination<Unit>,
	NavTarget<Unit>,
	ScreenRenderer {

	override val navArguments: List<NamedNavArgument> =
		emptyList()

	override val title: String = "GamePadPage"

	override val routeName: String = "GamePadPage"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?) { }

	@Composable override fun ScreenScope<Unit>.renderContent() {
		// GamepadScreen, with a lowercase p, is the imported composable and not this object.
		GamepadScreen(
            			navigator = navigator
            		)
	}
	override fun onEnter() {  }
}
