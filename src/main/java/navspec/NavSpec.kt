package navspec

import com.ramcosta.composedestinations.spec.NavGraphSpec
import com.ramcosta.composedestinations.spec.Route
import spec.BaseDestination
import spec.Direction
import spec.routeOf

/** A navigation graph. */
typealias NavItem = NavGraphSpec

/** What a graph starts on. */
typealias RouteTarget = Route

/** A destination whose screen is drawn by ScreenScope.renderContent. */
interface NavTarget<T> : BaseDestination<T>

/** A destination that draws its own screen. */
interface ScreenRenderer

fun navRoute(route: String): Direction = routeOf(route)
