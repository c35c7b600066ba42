/*
 * Declares the game list destination, keyed by one required string, searchTypeString, which is
 * carried as the path segment after "GameListView/". Callers get a route from buildRoute, which
 * percent-encodes the value with Uri.encode; parseArgs pulls it back out of the Bundle, and
 * renderContent passes it with the navigator to GameListView.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import controller.sony.playstation.remote.features.storev2.game_list.presentation.GameListView
import navscope.ScreenScope
import navspec.navRoute

object GameListScreen :
	Destination<GameListScreen.NavArgs> {
	/**
	 * The arguments for this screen.
	 */
	data class NavArgs(
		val searchTypeString: String,
	)

	override val navArguments: List<NamedNavArgument> =
		listOf(navArgument("searchTypeString") {
			/**
			 * The argument is string-typed, so any encoded text fits the slot; for example,
			 * buildRoute("new games") yields "GameListView/new%20games".
			 */
			type = NavType.StringType
		})
		

	override val title: String = "GameListView"

	override val routeName: String = "GameListView/{searchTypeString}"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?): NavArgs {
		// Throws when the bundle is null or lacks the key, so this screen cannot open without a
		// value.
		return GameListScreen.NavArgs(
			searchTypeString = arguments?.let { NavType.StringType[it, "searchTypeString"] }
				?: throw RuntimeException("'searchTypeString' argument is mandatory, but was not present!"),
		)
	}

	@Composable override fun ScreenScope<NavArgs>.renderContent() {
		with(navArgs) {
			
            GameListView(
            			searchTypeString = searchTypeString,
            			navigator = navigator
            		)
		}
	}
	override fun onEnter() {  }

	// The placeholder value itself and the empty string get special encodings.
	fun buildRoute(searchTypeString: String) = navRoute("GameListView/${when (searchTypeString) {
		"{searchTypeString}" -> "%02def%03${android.net.Uri.encode(searchTypeString)}"
		"" -> "%02%03"
		else -> android.net.Uri.encode(searchTypeString)
	}}")
}
