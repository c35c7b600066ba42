/*
 * Configures the default headers added to responses: it advertises byte-range support, DLNA
 * streaming mode and content features, and asks clients to keep the connection alive.
 */
package app.media.routes

import io.ktor.http.HttpHeaders
import io.ktor.server.plugins.defaultheaders.DefaultHeadersConfig

object HeadersConfigurer : (DefaultHeadersConfig) -> Unit {
    override fun invoke(p1: DefaultHeadersConfig) {
        // Streaming headers for DLNA renderers
        p1.header(HttpHeaders.AcceptRanges, "bytes")
        p1.header("transferMode.dlna.org", "Streaming")
        p1.header("contentFeatures.dlna.org", "DLNA.ORG_PN=MPEG_PS_PAL;DLNA.ORG_OP=01;DLNA.ORG_FLAGS=01700000000000000000000000000000")
        p1.header(HttpHeaders.Connection, "Keep-Alive")

    }
}
