package app.media.routes

import android.os.Environment
import io.ktor.server.routing.Routing
import io.ktor.server.routing.route
import java.io.File

object MediaRoutingInstaller : (Routing) -> Unit {
    override fun invoke(p1: Routing) {
        p1.route("/image", ImageRoute)
        p1.route("/thumbnail", ThumbnailRoute)
        p1.route("/video", VideoRoute)

    }
}

/**
 * True for a file on one of the device's storage volumes, where its photos, videos and music lie;
 * false for the app's private data and the system's files, which the routes do not serve.
 */
internal fun onSharedStorage(file: File): Boolean =
    Environment.getExternalStorageState(file.canonicalFile).let {
        it == Environment.MEDIA_MOUNTED || it == Environment.MEDIA_MOUNTED_READ_ONLY
    }
