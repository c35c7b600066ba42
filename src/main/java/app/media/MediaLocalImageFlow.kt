/*
 * Reads every image row from the device's external MediaStore, newest-modified first, and builds a
 * LocalMedia of type IMAGE for each row. Only the id, MIME type and bucket are fetched, so no
 * duration, title, artist or image URL is set. The complete list is emitted once to the caller's
 * FlowCollector. Any failure is logged under the MediaLocal tag and suppressed, and nothing is
 * emitted.
 */
package app.media

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.media2.LocalMedia
import app.media2.MediaType
import logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

internal class MediaLocalImageFlow(private val context: Context) {
    suspend fun collect(flow: FlowCollector<List<LocalMedia>>) {
        try {
            val localMediaList = mutableListOf<LocalMedia>()
            // Each column listed here must match a getColumnIndexOrThrow lookup below; a mismatch
            // throws and the catch then suppresses the whole result.
            val projection = arrayOf(
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            )
            val orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            // A null cursor skips this block, and an empty list is emitted.
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy
            )?.use { cursor ->
                val idColum = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val mineTypeColum =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)
                val buckerIdColum =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)
                val bucketDisplayNameColum =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColum)
                    val mineType = cursor.getString(mineTypeColum)
                    val bucketId = cursor.getLong(buckerIdColum)
                    val bucketDisplayName = cursor.getString(bucketDisplayNameColum)
                    // The item URI is the images collection URI with the row id appended.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                    // The bucket id and display name, meaning the folder, fill the LocalMedia
                    // album fields.
                    localMediaList.add(
                        LocalMedia(
                            contentUri = contentUri,
                            mimeType = mineType,
                            idOfAlbum = bucketId,
                            nameOfAlbum = bucketDisplayName,
                            mediaType = MediaType.IMAGE
                        )
                    )
                }
                cursor.close()
            }
            flow.emit(localMediaList)
        } catch (e: Exception) {
            Logger2.tag("MediaLocal").error("Error : ${e.message}")
        }
    }
}
