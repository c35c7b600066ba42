/*
 * Maps the fixed route "DevicesView" to the DevicesView composable and passes it the scope's
 * navigator; there are no navigation arguments, so parseArgs returns Unit and the lifecycle hooks
 * are no-ops.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import controller.sony.playstation.remote.features.devices.presentation.DevicesView
import navscope.ScreenScope
import navspec.NavTarget
import navspec.ScreenRenderer

object DevicesScreen :
	Destination<Unit>,
	NavTarget<Unit>,
	ScreenRenderer {

	/**
	 * This list is empty, matching a routeName that has no {placeholder} segments.
	 */
	override val navArguments: List<NamedNavArgument> =
		emptyList()

	override val title: String = "DevicesView"

	override val routeName: String = "DevicesView"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?) { }

	@Composable override fun ScreenScope<Unit>.renderContent() {
		DevicesView(
            			navigator = navigator
            		)
	}
	override fun onEnter() {  }
}
