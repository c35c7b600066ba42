/*
 * Shows the login screen: a header titled Login over a full-size WebView built by WebViewFactory
 * with the view model, navigator, context and a coroutine scope tied to this composition.
 */
package login.web

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import app.base.BaseView
import app.dialog.NavigatorHeader
import controller.sony.playstation.remote.features.login.presentation.LoginViewModel
import java.net.CookieHandler
import navigation2.Navigator

@Composable
fun LoginView(
    navigator: Navigator,
    viewModel: LoginViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Leaving composition cancels this scope and any login exchange launched in it.
    val scope = rememberCoroutineScope()

    BaseView(
        topBar = { NavigatorHeader(navigator, "Login") }
    )  { _ ->
        // The web view is only shown where a cookie handler can be obtained
        val cookieHandlerAvailable = try {
            // Only a thrown Throwable counts as unavailable; a null default handler still yields
            // true.
            CookieHandler.getDefault()
            true
        } catch (e: Throwable) {
            false
        }

        if (cookieHandlerAvailable) {
            AndroidView(
                factory = WebViewFactory(viewModel, scope, navigator, context)
            )
        }
    }
}
