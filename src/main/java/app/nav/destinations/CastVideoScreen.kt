/*
 * Defines the argument-free destination routed as "LanraVoView", with a title equal to the route;
 * rendering delegates to CastVideoView with the scope's navigator, and the enter, exit and parse
 * hooks are empty.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import controller.sony.playstation.remote.features.cast_video.presentation.CastVideoView
import navscope.ScreenScope
import navspec.NavTarget
import navspec.ScreenRenderer

object CastVideoScreen :
	Destination<Unit>,
	NavTarget<Unit>,
	ScreenRenderer {

	override val navArguments: List<NamedNavArgument> =
		emptyList()

	override val title: String = "LanraVoView"

	override val routeName: String = "LanraVoView"

	override fun onExit() {  }

	/**
	 * The arguments are Unit, so the bundle is ignored whether it is null or not.
	 */
	override fun parseArgs(arguments: Bundle?) { }

	@Composable override fun ScreenScope<Unit>.renderContent() {
		CastVideoView(
            			navigator = navigator
                	)
	}
	override fun onEnter() {  }
}
