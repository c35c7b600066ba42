package controller.sony.playstation.remote.ultil.server

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.net.URLEncoder
import app.media.ServerAddress

object KtorSever {
    /**
     * Stays 0 until assigned; URLs built before that carry port 0.
     */
    var port :Int =0
    /**
     * Reads the DATA column from the first row only and builds a link on this device's local
     * address.
     */
    fun thumbnailUrl(context: Context, uri: Uri): String {
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)

        // A missing cursor yields an empty path; a null column value is not tolerated
        val path = cursor?.run {
            getColumnIndexOrThrow(MediaStore.Images.Media.DATA).also {
                moveToFirst()
            }.let<Int, String> { getString(it) }.also { close() }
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

        val path = cursor?.run {
            getColumnIndexOrThrow(MediaStore.Images.Media.DATA).also {
                moveToFirst()
            }.let<Int, String> {
                getString(it)
            }.also { close() }
        }.orEmpty()
        val encodedPath = URLEncoder.encode("/$path", "UTF-8")

        return "http://" + ServerAddress.localIpAddress(context) + ":" + port + "/video?file=$encodedPath"
    }

}
