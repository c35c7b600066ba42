package spec

/** A route with its arguments filled in, ready to navigate to. */
interface Direction : routes.Route, com.ramcosta.composedestinations.spec.Direction {
    override val route: String
}

/** Builds the Direction for a route whose arguments are already filled in. */
fun routeOf(route: String): Direction = object : Direction {
    override val route: String = route
    override fun toString(): String = route
}
