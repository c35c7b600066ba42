package routes

/** Anything the app's Navigator can go to: a destination, or a Direction built for one. */
interface Route {
    val route: String
}
