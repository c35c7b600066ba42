package controller.sony.playstation.remote.ultil.server

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.net.ServerSocket
import java.net.URLEncoder
import app.media.ServerAddress
import app.media.routes.HeadersConfigurer
import app.media.routes.MediaRoutingInstaller
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.defaultheaders.DefaultHeaders
import io.ktor.server.routing.routing

object KtorServer {
    /**
     * Stays 0 until assigned; URLs built before that carry port 0.
     */
    var port :Int =0

    private var server: ApplicationEngine? = null

    /**
     * Starts the media server once (the /image, /thumbnail and /video routes, with the DLNA
     * streaming headers) on a free port of all interfaces, and sets port to it. Later calls do
     * nothing while it runs.
     */
    @Synchronized
    fun start() {
        if (server != null) return
        val freePort = ServerSocket(0).use { it.localPort }
        server = embeddedServer(CIO, port = freePort, host = "0.0.0.0") {
            install(DefaultHeaders, HeadersConfigurer)
            routing(MediaRoutingInstaller)
        }.start(wait = false)
        port = freePort
    }
    /**
     * Reads the DATA column from the first row only and builds a link on this device's local
     * address.
     */
    fun thumbnailUrl(context: Context, uri: Uri): String {
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)

        // A missing cursor yields an empty path; a null column value is not tolerated
        val path = cursor?.use { c ->
            c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA).let<Int, String> {
                if (c.moveToFirst()) c.getString(it) else ""
            }
        }.orEmpty()
        // URLEncoder form-encodes the whole path, slash included: "/a b.jpg" becomes "%2Fa+b.jpg".
        val encodedPath = URLEncoder.encode("/$path", "UTF-8")

        return "http://" + ServerAddress.localIpAddress(context) + ":" + port + "/thumbnail?file=$encodedPath"
    }

    /**
     * Same lookup as thumbnailUrl, but targets the /video route.
     */
    fun videoUrl(context: Context, uri: Uri): String {
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)

        val path = cursor?.use { c ->
            c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA).let<Int, String> {
                if (c.moveToFirst()) c.getString(it) else ""
            }
        }.orEmpty()
        val encodedPath = URLEncoder.encode("/$path", "UTF-8")

        return "http://" + ServerAddress.localIpAddress(context) + ":" + port + "/video?file=$encodedPath"
    }

}
