/*
 * Describes one media item by its content Uri, MIME type, owning album, duration, display text,
 * kind and image URL. Equality, hashing and the string form are all built from every property.
 */
package app.media2

import android.net.Uri

import com.yausername.youtubedl_android.mapper.VideoInfo

import controller.sony.playstation.remote.data.model.IPTV

/**
 * duration defaults to 0L and the text and image fields default to null. Callers only have to pass
 * the Uri, MIME type, album id, album name and mediaType.
 */
class LocalMedia(
    val contentUri: Uri,
    val mimeType: String?,
    val idOfAlbum: Long,
    val nameOfAlbum: String?,
    val duration: Long = 0L,
    val thumbnail: String? = null,
    val title: String?= null,
    val artist: String? = null,
    val mediaType: MediaType,
    val urlImage: String? = null
) {
    val videoInfo: VideoInfo? = null
    val ipTV: IPTV? = null


    /**
     * Two items are equal only when all twelve properties match. The same Uri with a different
     * title or duration therefore counts as a different item, and videoInfo and ipTV are compared
     * with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LocalMedia) return false
        if (contentUri != other.contentUri) return false
        if (mimeType != other.mimeType) return false
        if (idOfAlbum != other.idOfAlbum) return false
        if (nameOfAlbum != other.nameOfAlbum) return false
        if (duration != other.duration) return false
        if (urlImage != other.urlImage) return false
        if (thumbnail != other.thumbnail) return false
        if (title != other.title) return false
        if (artist != other.artist) return false
        if (mediaType != other.mediaType) return false
        if (videoInfo != other.videoInfo) return false
        if (ipTV != other.ipTV) return false
        return true

    }

    /**
     * Mirrors equals field by field using the 31-multiplier fold, and a null field adds 0.
     * Long.hashCode mixes the upper and lower 32 bits of duration.
     */
    override fun hashCode(): Int {
        var result = contentUri.hashCode()
        result = 31 * result + (mimeType?.hashCode() ?: 0)
        result = 31 * result + idOfAlbum.hashCode()
        result = 31 * result + (nameOfAlbum?.hashCode() ?: 0)
        result = 31 * result + duration.hashCode()
        result = 31 * result + (urlImage?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (artist?.hashCode() ?: 0)
        result = 31 * result + mediaType.hashCode()
        result = 31 * result + (videoInfo?.hashCode() ?: 0)
        result = 31 * result + (ipTV?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every property, in the same order as equals, for logging.
     */
    override fun toString(): String {
        return "LocalMedia(contentUri=$contentUri, mimeType=$mimeType, idOfAlbum=$idOfAlbum, nameOfAlbum=$nameOfAlbum, duration=$duration, urlImage=$urlImage, thumbnail=$thumbnail, title=$title, artist=$artist, mediaType=$mediaType, videoInfo=$videoInfo, ipTV=$ipTV)"
    }


}
