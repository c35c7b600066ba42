/*
 * Returns a PNG thumbnail for a media file on shared storage. The request path goes to thumbnailOf
 * on the IO dispatcher, which reads an embedded cover or else a video frame, and the bitmap is
 * compressed in memory and sent as bytes. A missing parameter gives 400, and a path off storage or
 * a file with no picture gives 404.
 */
package app.media.routes

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

object ThumbnailRoute : (Route) -> Unit {
    override fun invoke(p1: Route) {
        p1.get("{file...}") {
            val tree = Logger
            try {
                tree.tag("KtorServer")
                tree.info("Thumbnail ${context.parameters}")
                val encodedFile = context.parameters["file"] ?: run {
                    tree.tag("KtorServer")
                    tree.info("Url null")
                    context.respondText("Missing file URL", status = HttpStatusCode.BadRequest)
                    return@get
                }
                val context = Dispatchers.IO
                withContext(context) {
                    val file = encodedFile
                    // Paths off the storage volumes skip the retriever entirely and end as 404,
                    // the same as files that have no picture.
                    val image = if (onSharedStorage(File(file))) thumbnailOf(file) else null
                    tree.tag("KtorServer")
                    tree.info("Thumb result image")

                    if (image == null) {
                        this@get.context.respondText("No thumbnail available", status = HttpStatusCode.NotFound)
                        return@withContext
                    }
                    val outputStream = ByteArrayOutputStream()
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    image.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    val imageBytes = outputStream.toByteArray()

                    this@get.context.respondBytes(imageBytes, ContentType.Image.PNG)
                }

            } catch (e: Exception) {
                tree.tag("KtorServer")
                tree.e("Error ${e.message}")
            }
        }
    }
}

/**
 * The picture of a media file: the cover embedded in an audio file, else a frame of a video; null
 * when the file has neither.
 */
private fun thumbnailOf(path: String): Bitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
        // A path the retriever cannot open throws here, and the catch turns that into null.
        retriever.setDataSource(path)
        // If the embedded bytes fail to decode, decodeByteArray gives null and the video frame is
        // used instead.
        retriever.embeddedPicture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            ?: retriever.frameAtTime
    } catch (e: Exception) {
        null
    } finally {
        // This runs on success and failure alike, so the retriever is released on every call.
        retriever.release()
    }
}
