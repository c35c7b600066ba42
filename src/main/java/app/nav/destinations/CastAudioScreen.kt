package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import appnavtypes.DeviceTypeNavType
import co.garrebex.fluttv.service.DeviceType
import controller.sony.playstation.remote.features.cast_audio.presentation.CastAudioView
import navscope.ScreenScope
import spec.Direction
import spec.routeOf

object CastAudioScreen :
	Destination<CastAudioScreen.NavArgs> {
	/**
	 * The arguments for this screen.
	 */
	data class NavArgs(
		val deviceType: DeviceType?,
	)

	override val navArguments: List<NamedNavArgument> =
		listOf(navArgument("deviceType") {
			type = DeviceTypeNavType
			/**
			 * Must stay nullable: a query argument may be left off the route, and then it arrives
			 * as null.
			 */
			nullable = true
		})
		

	override val title: String = "SelraRioView"

	/**
	 * A query-style argument, so navigating to plain "SelraRioView" also matches, with deviceType
	 * null.
	 */
	override val routeName: String = "SelraRioView?deviceType={deviceType}"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?): NavArgs {
		return CastAudioScreen.NavArgs(
			deviceType = arguments?.let { DeviceTypeNavType[it, "deviceType"] },
		)
	}

	@Composable override fun ScreenScope<NavArgs>.renderContent() {
		with(navArgs) {
			
            CastAudioView(
            			deviceType = deviceType,
            			navigator = navigator
            		)
		}
	}
	override fun onEnter() {  }

	/** The route to the music screen for the connected TV's [deviceType] (null: none). */
	operator fun invoke(deviceType: DeviceType?): Direction =
		routeOf("SelraRioView?deviceType=" + (deviceType?.name ?: "%02null%03"))
}
