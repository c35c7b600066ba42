package navscope

import androidx.navigation.NavController
import navigation2.Navigator

/** What a destination's screen is drawn with: its arguments and the ways to navigate on. */
class ScreenScope<T>(
    val navArgs: T,
    val navigator: Navigator,
    val navController: NavController,
)
