/*
 * Maps the ProductsView route to ProductsView, with one required title in the path and two
 * optional query values. parseArgs turns the bundle into NavArgs, and renderContent passes all
 * three fields along with the navigator.
 */
package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import navscope.ScreenScope
import products.ProductsView

object ProductsDestination : Destination<ProductsDestination.NavArgs> {
  /**
   * For example, ProductsView/Shoes?keySearch=red yields title "Shoes", keySearch "red" and
   * filterStrategy null.
   */
  val ROUTE_PATTERN: String = "ProductsView/{title}?keySearch={keySearch}&filterStrategy={filterStrategy}"

  override val routeName: String
    get() = ROUTE_PATTERN

  /**
   * The query arguments are nullable and default to null, so a route may omit either one. The
   * title has no default.
   */
  override val navArguments: List<NamedNavArgument>
    get() = listOf(navArgument("title") { type = NavType.StringType },
        navArgument("keySearch") { type = NavType.StringType; nullable = true; defaultValue = null },
        navArgument("filterStrategy") { type = NavType.StringType; nullable = true; defaultValue = null })

  override val name: String
    get() = "ProductsView"

  @Composable
  override fun ScreenScope<NavArgs>.renderContent() {
    val args = navArgs
    ProductsView(
      navigator,
      args.title,
      args.keySearch,
      args.filterStrategy
    )
  }

  override fun parseArgs(arguments: Bundle?): NavArgs {
    val bundle = arguments
    val rawTitle = bundle?.getString("title")
    // A null bundle also ends here, because the safe call leaves the title null.
    val title = rawTitle ?:
        throw RuntimeException("'title' argument is mandatory, but was not present!")

    // No fallback is applied. An absent query value stays null and reaches the screen as null.
    val rawKeySearch = bundle.getString("keySearch")
    val keySearch = rawKeySearch

    val rawFilterStrategy = bundle.getString("filterStrategy")
    val filterStrategy = rawFilterStrategy

    return NavArgs(
      title = title,
      keySearch = keySearch,
      filterStrategy = filterStrategy
    )
  }

  public data class NavArgs(
    public val title: String,
    public val keySearch: String?,
    public val filterStrategy: String?
  )
}
