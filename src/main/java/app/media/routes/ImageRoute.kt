package app.media.routes

import io.ktor.http.HttpStatusCode
import io.ktor.server.response.respondFile
import io.ktor.server.response.respondText
import io.ktor.server.routing.Route
import io.ktor.server.routing.get
import java.io.File
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

object ImageRoute : Route.() -> Unit {
    override fun invoke(p1: Route) {
        p1.get("{file...}") {
            val tree = Logger.Companion
            try {
                tree.tag("KtorSever")
                tree.info("Image ${context.parameters}")
                val encodedFile = context.parameters["file"] ?: run {
                    tree.tag("KtorSever")
                    tree.info("Url null")
                    context.respondText("Missing file URL", status = HttpStatusCode.BadRequest)
                    return@get
                }
                val context = Dispatchers.IO
                withContext(context) {
                    val file = URLDecoder.decode(encodedFile, "UTF-8")
                    val context = File(file)

                    if (!context.exists()) {
                        this@get.context.respondText("File not found", status = HttpStatusCode.NotFound)
                    } else {
                        tree.tag("KtorSever")
                        tree.info("Image result image")
                        this@get.context.respondFile(context)
                    }
                }
            } catch (e: Exception) {
                tree.tag("KtorSever")
                tree.error("Error ${e.message}")
            }
        }
    }
}
