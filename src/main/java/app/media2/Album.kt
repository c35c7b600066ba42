/*
 * Holds one album's id and name plus a cover, given as a Uri or a string, and a media count.
 * Equality and hashing cover all five properties.
 */
package app.media2

import android.net.Uri

class Album(
    val albumId: Long,
    val albumName: String,
    var uriCover: Uri? = null,
    var countMedia: Int? = null
) {
    var stringCover: String? = null

    /**
     * Equality includes stringCover, which is set outside the constructor, and the mutable cover
     * and count. Changing any of them after the album is stored in a hash set, or used as a map
     * key, changes its hash, so lookups stop finding it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Album) return false
        if (albumId != other.albumId) return false
        if (albumName != other.albumName) return false
        if (uriCover != other.uriCover) return false
        if (stringCover != other.stringCover) return false
        if (countMedia != other.countMedia) return false

        return true
    }

    /**
     * Folds the fields in the same order as equals, multiplying by 31 at each step, and a null
     * field adds 0. For example, with every nullable field null, each of the last three steps just
     * multiplies the running result by 31.
     */
    override fun hashCode(): Int {
        var result = albumId.hashCode()
        result = 31 * result + albumName.hashCode()
        result = 31 * result + (uriCover?.hashCode() ?: 0)
        result = 31 * result + (stringCover?.hashCode() ?: 0)
        result = 31 * result + (countMedia?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Album(id=$albumId, name=$albumName, uriCover=$uriCover, stringCover=$stringCover, countMedia=$countMedia)"
    }


}
