/*
 * Lists the media kinds the caster handles; the title extension labels only Photo and OnlineImages
 * as photos, all others as videos.
 */
package co.garrebex.fluttv.service.roku.data

/// Media type supported
enum class MediaRokuType {
    Photo,
    Video,
    Audio,
    OnlineImages,
    Youtube,
    IPTV,
    OnlineMedia
}

val MediaRokuType.title get() = when(this) {
    MediaRokuType.Photo -> "Cast Photos"
    MediaRokuType.OnlineImages -> "Cast Photos"
    else -> "Cast Videos"
}
