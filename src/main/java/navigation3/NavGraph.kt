/*
 * Root navigation graph built over a given list of destinations, with the fixed route "root",
 * AppScreen as its start route, and no nested graphs.
 */
package navigation3

import app.nav.destinations.AppScreen
import app.nav.destinations.Destination
import navspec.NavItem
import navspec.RouteTarget

public class NavGraph(
  public val destinations: List<Destination<*>>
) : NavItem {
  override val route: String = "root"

  override val startRoute: RouteTarget = AppScreen

  override val nestedNavGraphs: List<NavGraph> = emptyList<NavGraph>()

  /**
   * Keys each destination by its route and keeps list order. If two destinations share a route,
   * the later one takes the map entry while both stay in destinations.
   */
  override val destinationsByRoute: LinkedHashMap<String, Destination<*>> =
      destinations.associateByTo(LinkedHashMap<String, Destination<*>>()) { it.route }

  /**
   * Compares route, startRoute, the destinations list and nestedNavGraphs, but not the derived
   * map, so graphs with equal lists in the same order are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NavGraph) return false
    if (route != other.route) return false
    if (startRoute != other.startRoute) return false
    if (destinations != other.destinations) return false
    if (nestedNavGraphs != other.nestedNavGraphs) return false
    return true
  }

  override fun hashCode(): Int {
    // Combines the same four fields that equals compares, using the usual multiply-by-31 scheme,
    // so equal graphs always produce equal hashes.
    var result = route.hashCode()
    result = result * 31 + startRoute.hashCode()
    result = result * 31 + destinations.hashCode()
    result = result * 31 + nestedNavGraphs.hashCode()
    return result
  }

  override fun toString(): String =
      "NavGraph(route=" + route + ", startRoute=" + startRoute + ", destinations=" + destinations +
          ", nestedNavGraphs=" + nestedNavGraphs + ")"
}
