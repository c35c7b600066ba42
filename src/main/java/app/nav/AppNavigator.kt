package app.nav

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.rememberNavHostEngine
import navigation3.NavGraphs

@Composable
fun NavHost() {

    // Initialize the navigation component
    val engine = rememberNavHostEngine()
    val navController = engine.rememberNavController()

    // The activity's dispatcher, which gets the back presses
    val dispatcher = LocalOnBackPressedDispatcherOwner.current!!.onBackPressedDispatcher

    // Create a back press callback
    val callback = remember {
        // true means the callback is enabled from the start.
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Go back unless the app screen is the current destination
                navController.currentDestination!!.route.let {
                    // On the AppScreen route, back presses are consumed without popping.
                    if (it != "AppScreen") {
                        navController.popBackStack()
                    }
                }
            }
        }
    }

    // Handle the back press
    DisposableEffect(dispatcher) {
        // The dispatcher is remembered, so this runs once, and the callback is removed on dispose.
        dispatcher.addCallback(callback)
        BackHandlerDisposable(callback)
    }

    // Build the navigation host
    val graph = NavGraphs.graph

    DestinationsNavHost(
        navGraph = graph,
        startRoute = graph.startRoute,
        engine = engine,
        navController = navController,
        dependenciesContainerBuilder = {}
    )
}
