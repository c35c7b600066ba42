package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import navscope.ScreenScope
import navtypes.IntNavType
import productdetail.detailProductView

/**
 * Defines the product detail destination with one required Int argument, productId, in the path
 * "ProductView/{productId}"; parseArgs pulls it from the bundle, and renderContent passes it with
 * the navigator to detailProductView.
 */
object ProductScreen :
	Destination<ProductScreen.NavArgs> {
	/**
	 * The arguments for this screen.
	 */
	data class NavArgs(
		val productId: Int,
	)

	override val navArguments: List<NamedNavArgument> =
		listOf(navArgument("productId") {
			type = IntNavType
		})
		

	override val title: String = "ProductView"

	override val routeName: String = "ProductView/{productId}"

	override fun onExit() {  }

	override fun parseArgs(arguments: Bundle?): NavArgs {
		// Reads the value with an untyped get and a safe cast, so a missing key, a null bundle or
		// a non-Int value such as a Long all become null and throw.
		return ProductScreen.NavArgs(
			productId = arguments?.get("productId") as? Int
				?: throw RuntimeException("'productId' argument is mandatory, but was not present!"),
		)
	}

	@Composable override fun ScreenScope<NavArgs>.renderContent() {
		with(navArgs) {
			
                        detailProductView(
                        		navigator = navigator,
                        		productId = productId
                        	)
		}
	}
	override fun onEnter() {  }
}
