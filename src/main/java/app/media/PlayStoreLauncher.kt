/*
 * Opens this app's own Play Store listing through an ACTION_VIEW intent on the web URL. Any
 * throwable, such as no app being able to handle the link, is caught and logged through Timber.
 */
package app.media

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import timber.log.Timber

object PlayStoreLauncher {
    // Hàm mở Google Play Store với packageName
    fun openPlayStore(context: Context) {
        // The package name is fixed here rather than taken from the context.
        val packageName = "ps.remote.play.playstation.controller.games"
        try {
            // URL của trang Google Play Store
            val url = "https://play.google.com/store/apps/details?id=$packageName"

            // FLAG_ACTIVITY_NEW_TASK lets this start an activity from a context that is not an
            // Activity.
            ContextCompat.startActivity(
                context,
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                ).apply { setFlags(Intent.FLAG_ACTIVITY_NEW_TASK) },
                null
            )
        } catch (e: Throwable) {
            Timber.tag(PlayStoreLauncher::class.java.simpleName)
            Timber.e(e)
        }
    }
}
