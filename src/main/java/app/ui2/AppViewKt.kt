/*
 * Picks the top-level screen from the view model's status: a splash while loading, an error
 * message with a retry action, or, when ready, the intro or the home screen depending on whether
 * the intro was seen. On first composition it starts model initialization only while the status is
 * still Loading. The first time the home screen is reached, it stores weak context references on
 * the model and ServerAddress, attaches the model's observer to ServerAddress.state and registers
 * ServerAddress as the default network callback. The model's isInitialized flag guards that setup.
 */
package app.ui2

import android.net.ConnectivityManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import controller.sony.playstation.remote.app.AppViewModel
import app.base.ConnectionStatus as ViewStatus
import controller.sony.playstation.remote.features.home.presentation.HomeView
import intro.IntroView
import navigation2.Navigator
import app.dialog.ErrorMessage
import app.media.ServerAddress
import app.base.BaseView
import java.lang.ref.WeakReference

@Composable
fun AppView(model: AppViewModel = hiltViewModel(), navigator: Navigator, navController: NavController) {
    val context = LocalContext.current

    // The constant key runs this once when AppView enters composition. The Loading check keeps a
    // model that has already loaded or failed from being initialized again.
    LaunchedEffect(true) {
        val currentState = model.state.value
        if (currentState.status == ViewStatus.Loading) {
            model.initialize(context, navController)
        }
    }

    // Collecting as state makes the when below recompose on each new state value.
    val state = model.state.collectAsState()

    // Renders the screen matching the current state inside the BaseView.
    BaseView(model.manager) {
        when (val status = state.value.status) {
            is ViewStatus.Loading -> {
                // Loading splash
                AppViewPreview()

            }

            is ViewStatus.Error -> {
                // Error Message
                ErrorMessage(message = status.message, reload = ReloadAction(model))
            }

            is ViewStatus.Ready -> {

                if (! state.value.didSeeIntro) {
                    // if the user didn't see the intro
                    IntroView(navigator, model) // show the intro
                } else {
                    // else show the home
                    if (! model.isInitialized ){
                        // The flag is set before the setup steps, so they run once per model even
                        // though this branch recomposes many times.
                        model.isInitialized = true
                        // Weak references let the context be collected while the model and
                        // ServerAddress still point at it.
                        model.contextRef = WeakReference(context)
                        ServerAddress.contextRef = WeakReference(context)
                        val observer = model.observer
                        if (observer != null) {
                            ServerAddress.state.observeForever(observer)
                        }
                        // The !! throws if no ConnectivityManager is returned. ServerAddress
                        // itself is passed as the network callback.
                        context.getSystemService(ConnectivityManager::class.java)!!
                            .registerDefaultNetworkCallback(ServerAddress)
                    }

                    HomeView(state.value.isPremium, navigator)
                }
            }

            else -> {}
        }
    }

}
