/*
 * Watches page loads in the login WebView, and when one starts on the view model's base URL, it
 * exchanges that URL's code query parameter for an access token and then a user id, over an OkHttp
 * client that sends Basic credentials. The network calls run on the IO dispatcher, and the result
 * returns to the launching scope. A null result logs a failed-login event, leaves the screen and
 * shows a toast. A user id leaves the screen and opens registration for that id.
 */
package login.web

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import timber.log.Timber
import controller.sony.playstation.remote.features.login.presentation.LoginViewModel
import app.nav.destinations.RegisterDestination
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import navigation2.Navigator
import okhttp3.OkHttpClient
import android.widget.Toast
import analytics.MLAnalysis
import analytics2.AnalyticRequest
import java.util.HashMap

class LoginWebViewClient(
    private val viewModel: LoginViewModel,
    private val scope: CoroutineScope,
    private val navigator: Navigator,
    private val context: Context,
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        url?.let {
            // Only redirects back to the base URL are handled; pages of the sign-in flow itself
            // load untouched.
            if (it.startsWith(viewModel.baseUrl)) {
                scope.launch {
                    withContext(Dispatchers.IO) {
                        val authorizationCode = Uri.parse(it).getQueryParameter("code")

                        try {
                            if (authorizationCode != null) {
                                val client = OkHttpClient.Builder()
                                    .addInterceptor(BasicAuthInterceptor())
                                    .build()
                                // A null token stops the ?.let chain, so requestUserId is skipped
                                // and null flows on as a failure.
                                LoginViewModel.requestAccessToken(authorizationCode, client)
                                    ?.let { token -> LoginViewModel.requestUserId(token, client) }
                            } else {
                                null
                            }
                        } catch (e: Throwable) {
                            Timber.tag("LoginViewModel")
                            Timber.e(e)
                            null
                        }
                    }.let { userId ->
                        if (userId == null) {
                            AnalyticRequest("event_login_failed", HashMap()).run {
                                MLAnalysis.trackEvent(this)
                            }
                            navigator.navigateUp()
                            Toast.makeText(
                                context,
                                "A connection to be server could not be established!",
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Leaves the login screen before opening registration with the
                            // returned id.
                            navigator.navigateUp()
                            navigator.navigate(RegisterDestination.toRoute(userId))
                        }
                    }
                }
            }
        }
    }
}
