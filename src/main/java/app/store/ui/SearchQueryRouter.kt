package app.store.ui

import app.nav.destinations.GameDetailScreen
import app.nav.destinations.GameListScreen
import gamelist.GameListArgs
import navigation2.EmptyNavOptionsBuilder
import navigation2.Navigator

// Concept and product ids open the detail screen, category ids open the list screen.
fun Navigator.routeQuery(query: String?) {
    // A null or empty query performs no navigation.
    if (query.isNullOrEmpty()) return
    // The parsers give store paths such as "/en-us/category/<id>": the kind also stands after a slash.
    fun kind(name: String) = query.startsWith(name, ignoreCase = true) || query.contains("/$name/", ignoreCase = true)

    val options = EmptyNavOptionsBuilder

    // Kinds match case-insensitively, at the start or after a slash; a path holding two kinds
    // takes the first branch below. A query matching none does nothing.
    when {
        kind("concept") -> {
            navigate(
                GameDetailScreen.buildRoute(query),
                false,
                options
            )
        }
        kind("category") -> {
            // Category queries are wrapped in SearchQuery, and that object's string form becomes
            // the list route argument.
            val queryModel = GameListArgs.SearchQuery(query.trimStart('/'))
            val route = GameListScreen.buildRoute(queryModel.toString())
            navigate(route, false, options)
        }
        kind("product") -> {
            navigate(
                GameDetailScreen.buildRoute(query),
                false,
                options
            )
        }
    }
}

// Opens a game's detail page from its store path; a null or empty path does nothing.
fun Navigator.openGameDetail(detailUrl: String?) {
    if (detailUrl.isNullOrEmpty()) return
    navigate(GameDetailScreen.buildRoute(detailUrl))
}
