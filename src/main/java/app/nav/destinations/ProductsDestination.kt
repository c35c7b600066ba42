package app.nav.destinations

import android.os.Bundle
import androidx.compose.runtime.Composable
import products.ProductsView
import z4.d_2
import z4.g

object ProductsDestination : Destination<ProductsDestination.NavArgs> {
  /**
   * Title is a mandatory path segment; keySearch and filterStrategy sit in the query part and may
   * be absent, matching the nullable NavArgs fields.
   */
  val ROUTE_PATTERN: String = bk.g.a("ProductsView", "/{title}?keySearch={keySearch}&filterStrategy={filterStrategy}")

  override val route: String
    get() = ROUTE_PATTERN

  override val args: List<d_2>
    get() = b4.a_2.p(arrayOf(androidx.activity.q_2.q("title", TitleArgConfig), androidx.activity.q_2.q("keySearch", KeySearchArgConfig),
        androidx.activity.q_2.q("filterStrategy", FilterStrategyArgConfig)))

  override val name: String
    get() = "ProductsView"

  @Composable
  override fun Content(`entry`: jm.a_2<NavArgs>) {
    val args = `entry`.a()
    ProductsView(
      `entry`.b(),
      args.title,
      args.keySearch,
      args.filterStrategy
    )
  }

  override fun parseArgs(bundle: Bundle?): NavArgs {
    val savedState = gm.d_2.l
    // Only a missing title throws; keySearch and filterStrategy simply stay null when not present.
    val rawTitle = savedState.f(bundle, "title") as String?
    val title = rawTitle ?:
        throw RuntimeException("'title' argument is mandatory, but was not present!")

    val rawKeySearch = savedState.f(bundle, "keySearch") as String?
    val keySearch = rawKeySearch

    val rawFilterStrategy = savedState.f(bundle, "filterStrategy") as String?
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

  /**
   * Unlike the two query-argument configs, this one does not set a.b, in line with title being
   * non-null in NavArgs.
   */
  private object TitleArgConfig : (g) -> Unit {
    override operator fun invoke(builder: g) {
      with(builder) {
        a(gm.d_2.l)
      }
    }
  }

  private object KeySearchArgConfig : (g) -> Unit {
    override operator fun invoke(builder: g) {
      with(builder) {
        a(gm.d_2.l)

        // Set for both query arguments, which are the String? fields in NavArgs.
        a.b = true
      }
    }
  }

  private object FilterStrategyArgConfig : (g) -> Unit {
    override operator fun invoke(builder: g) {
      with(builder) {
        a(gm.d_2.l)

        a.b = true
      }
    }
  }
}
