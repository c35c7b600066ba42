package navigation2

import androidx.navigation.NavOptionsBuilder
import routes.Route

interface Navigator {

    fun navigateUp(): Boolean

    fun navigate(
        route: Route,
        requireResumed: Boolean = false,  // Navigate only while the back stack entry is resumed.
        builder: NavOptionsBuilder.() -> Unit = EmptyNavOptionsBuilder,
    )
}
