/*
 * Both NavHelpers.routeOf and buildRoute hand the route string unchanged to spec.routeOf.
 */
package routing

import spec.Direction
import spec.routeOf

object NavHelpers {
    fun routeOf(route: String): Direction = spec.routeOf(route)
}

fun buildRoute(route: String): Direction = routeOf(route)
