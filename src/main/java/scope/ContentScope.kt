package scope

import androidx.navigation.NavController
import navigation2.Navigator

/** What a destination's screen is drawn with: its arguments and the ways to navigate on. */
class ContentScope<T>(
    val args: T,
    val navigator: Navigator,
    val navController: NavController,
)
