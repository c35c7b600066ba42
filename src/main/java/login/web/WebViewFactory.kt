/*
 * Builds the login WebView for AndroidView. The view fills its parent, sends page loads to
 * LoginWebViewClient, enables JavaScript, clears its cache and then loads the view model's
 * authorize URL.
 */
package login.web

import android.content.Context
import android.view.ViewGroup
import android.webkit.WebView
import controller.sony.playstation.remote.features.login.presentation.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import navigation2.Navigator

class WebViewFactory(
    private val viewModel: LoginViewModel,
    private val scope: CoroutineScope,
    private val navigator: Navigator,
    private val context: Context
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        return WebView(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            webViewClient = LoginWebViewClient(
                viewModel,
                scope,
                navigator,
                this@WebViewFactory.context
            )
            settings.javaScriptEnabled = true
            clearCache(true)
            loadUrl(viewModel.authorizeUrl)
        }
    }
}
