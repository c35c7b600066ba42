/*
 * Reads every video the media store exposes, most recently modified first, and emits them once as
 * a list of LocalMedia entries. Each cursor row supplies an id, MIME type, bucket id, bucket name
 * and duration, and the id becomes a per-item content URI. Any exception during the query or while
 * reading rows is logged under the MediaLocal tag, and in that case no list is emitted at all.
 */
package app.media

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.media2.LocalMedia
import app.media2.MediaType
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun AllVideosFlow(context: Context, flow: FlowCollector<List<LocalMedia>>) {
    try {
        val list = mutableListOf<LocalMedia>()
        val collection: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DURATION,
        )

        val sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        // A null cursor skips the whole block, so an empty list is still emitted.
        val query = context.contentResolver.query(
            collection,
            projection,
            null,
            null,
            sortOrder
        )
        query?.use { cursor ->
            val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID)
            // Despite its name, this index points at the MIME type column, and that value is
            // passed as LocalMedia's second argument.
            val displayIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE)
            val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)
            val bucketNameIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            val durationIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)

            while (cursor.moveToNext()) {
                val id = cursor.getLong(idIndex)
                val displayName = cursor.getString(displayIndex)
                val idOfAlbum = cursor.getLong(bucketIdIndex)
                val nameOfAlbum = cursor.getString(bucketNameIndex)
                // The media store reports DURATION in milliseconds, read here as a long.
                val duration = cursor.getLong(durationIndex)

                // Appends the row id to the collection URI, so id 42 gives the collection URI
                // followed by /42.
                val contentUri: Uri = ContentUris.withAppendedId(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                val collect = LocalMedia(
                    contentUri,
                    displayName,
                    idOfAlbum,
                    nameOfAlbum,
                    duration = duration,
                    mediaType = MediaType.VIDEO,
                )
                list.add(collect)
            }
            query.close()
        }
        // Runs only after the cursor block finishes, so collectors get the whole list in a single
        // emission.
        flow.emit(list)
    } catch (e: Exception) {
        Timber.tag("MediaLocal").e("Error : ${e.message}")
    }
}
