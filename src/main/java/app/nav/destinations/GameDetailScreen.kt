/*
 * Describes the game detail destination, which carries one mandatory string, psUrl, as a path
 * segment. buildRoute percent-encodes a value into "GameDetailView/<psUrl>", navigation fills the
 * {psUrl} slot declared in routeName, parseArgs reads it back from the bundle, and renderContent
 * hands it to GameDetailView together with the navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import navscope.ScreenScope
import navspec.navRoute

object GameDetailScreen :
	Destination<GameDetailScreen.NavArgs> {
	/**
	 * The arguments for this screen.
	 */
	data class NavArgs(
		val psUrl: String,
	)

	override val navArguments: List<NamedNavArgument> =
		listOf(navArgument("psUrl") {
			type = NavType.StringType
		})
		

	override val title: String = "GameDetailView"

	override val routeName: String = "GameDetailView/{psUrl}"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?): NavArgs {
		// A null bundle and a missing key both end in the RuntimeException rather than an empty
		// string.
		return GameDetailScreen.NavArgs(
			psUrl = arguments?.let { NavType.StringType[it, "psUrl"] }
				?: throw RuntimeException("'psUrl' argument is mandatory, but was not present!"),
		)
	}

	@Composable override fun ScreenScope<NavArgs>.renderContent() {
		with(navArgs) {
			
                        // The composable is referenced by its full package name because it is not
                        // imported.
                        app.gamedetail.GameDetailView(
                        		navigator = navigator,
                        		psUrl = psUrl
                        	)
		}
	}
	override fun onEnter() {  }

	// The placeholder value itself and the empty string get special encodings.
	fun buildRoute(psUrl: String) = navRoute("GameDetailView/${when (psUrl) {
		"{psUrl}" -> "%02def%03${android.net.Uri.encode(psUrl)}"
		"" -> "%02%03"
		else -> android.net.Uri.encode(psUrl)
	}}")
}
