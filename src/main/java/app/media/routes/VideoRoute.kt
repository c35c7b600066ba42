/*
 * Sends a video file from shared storage as a download. The request path is checked on the IO
 * dispatcher for existence and for lying on a storage volume, then a Content-Disposition header is
 * set before the file is sent. A missing parameter gives 400, and an absent or off-storage file
 * gives 404.
 */
package app.media.routes

import io.ktor.http.ContentDisposition
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.header
import io.ktor.server.response.respondFile
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

object VideoRoute : (Route) -> Unit {
    override fun invoke(p1: Route) {
        p1.get("{file...}") {
            val tree = Logger
            try {
                tree.tag("KtorServer")
                tree.info("video ${context.parameters}")
                // The handler returns at once after the 400, before any disk access.
                val encodedFile = context.parameters["file"] ?: run {
                    tree.tag("KtorServer")
                    tree.info("Url null")
                    context.respondText("Missing file URL", status = HttpStatusCode.BadRequest)
                    return@get
                }
                val context = Dispatchers.IO
                withContext(context) {
                    val file = encodedFile
                    val context = File(file)

                    if (!context.exists() || !onSharedStorage(context)) {
                        this@get.context.respondText("File not found", status = HttpStatusCode.NotFound)
                        return@withContext
                    }
                    // Marks the body as an attachment named video, whatever the file's real name
                    // or type. The header must be set before respondFile commits the response.
                    this@get.context.response.header(
                        HttpHeaders.ContentDisposition,
                        ContentDisposition.Attachment.withParameter(
                            ContentDisposition.Parameters.FileName,
                            "video"
                        ).toString()
                    )

                    this@get.context.respondFile(context)
                }
            } catch (e: Exception) {
                // Errors are logged and are not rethrown.
                tree.tag("KtorServer")
                tree.e("Error: ${e.message}")
            }

        }
    }
}
