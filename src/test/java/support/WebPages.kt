package support

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.WeakHashMap

/**
 * Does a web view's page loading, which Robolectric's WebView leaves undone: each URL a web view is
 * told to load starts a page at its client; pages on this machine (127.0.0.1) are fetched and their
 * redirects followed the same way. Nothing off this machine is fetched.
 */
object WebPages {
    private val loaded = WeakHashMap<WebView, String>()
    /** False: pages wait (as on a slow network) until it is set back. */
    var loading = true

    fun load(view: View?) {
        when (view) {
            is WebView -> {
                if (!loading) return
                val url = shadowOf(view).lastLoadedUrl ?: return
                if (loaded[view] == url) return
                loaded[view] = url
                var page: String? = url
                while (page != null) {
                    view.webViewClient.onPageStarted(view, page, null as Bitmap?)
                    page = if (URL(page).host == "127.0.0.1") redirectOf(page) else null
                }
            }
            is ViewGroup -> (0 until view.childCount).forEach { load(view.getChildAt(it)) }
        }
    }

    /** The first web view shown under [view]. */
    fun find(view: View?): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    private fun redirectOf(page: String): String? {
        val connection = URL(page).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        return try {
            connection.getHeaderField("Location")?.takeIf { connection.responseCode in 300..399 }
        } finally {
            connection.disconnect()
        }
    }
}
