package app.media.routes

import io.ktor.server.routing.Routing
import io.ktor.server.routing.route

object MediaRoutingInstaller : (Routing) -> Unit {
    override fun invoke(p1: Routing) {
        p1.route("/image", ImageRoute)
        p1.route("/thumbnail", ThumbnailRoute)
        p1.route("/video", VideoRoute)

    }
}
