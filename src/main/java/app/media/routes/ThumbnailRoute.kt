package app.media.routes

import android.graphics.Bitmap
import androidx.appcompat.widget.t0_2
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

object ThumbnailRoute : Route.() -> Unit {
    override fun invoke(p1: Route) {
        p1.get("{file...}") {
            val tree = Logger.Companion
            try {
                tree.tag("KtorSever")
                tree.info("Thumbnail ${context.parameters}")
                val encodedFile = context.parameters["file"] ?: run {
                    tree.tag("KtorSever")
                    tree.info("Url null")
                    context.respondText("Missing file URL", status = HttpStatusCode.BadRequest)
                    return@get
                }
                val context = Dispatchers.IO
                withContext(context) {
                    val file = URLDecoder.decode(encodedFile, "UTF-8")
                    val image = t0_2.b(file)
                    tree.tag("KtorSever")
                    tree.info("Thumb result image")

                    val outputStream = ByteArrayOutputStream()
                    image?.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                    val imageBytes = outputStream.toByteArray()

                    this@get.context.respondBytes(imageBytes, ContentType.Image.PNG)
                }

            } catch (e: Exception) {
                tree.tag("KtorSever")
                tree.error("Error ${e.message}")
            }
        }
    }
}
