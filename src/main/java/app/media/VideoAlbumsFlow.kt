/*
 * Lists distinct video buckets from the media store, newest modification first, and emits them
 * once. A null cursor still yields an empty list, while any exception is logged under the
 * MediaLocal tag and nothing is emitted.
 */
package app.media

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import app.media2.Album
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun VideoAlbumsFlow(context: Context, flow: FlowCollector<List<Album>>) {
    try {
        val list = mutableListOf<Album>()
        val collection: Uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI

        val projection = arrayOf(
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME
        )

        // Descending order means each bucket's position comes from its most recently modified
        // video.
        val sortOrder = MediaStore.Video.Media.DATE_MODIFIED + " DESC"
        val query = context.contentResolver.query(
            collection,
            projection,
            null,
            null,
            sortOrder
        )

        query?.use { cursor ->
            val bucketIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_ID)
            val displayNameIndex =
                cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)
            while (cursor.moveToNext()) {
                val bucketId = cursor.getLong(bucketIdIndex)
                val displayName = cursor.getString(displayNameIndex)
                val collect = Album(bucketId, displayName)
                // contains uses Album equality and rescans the list on every row, so the first
                // occurrence of each bucket wins.
                if (!list.contains(collect)) {
                    list.add(collect)
                }
            }
            query.close()
        }
        flow.emit(list)
    } catch (e: Exception) {
        Timber.tag("MediaLocal").e("Error : ${e.message}")
    }
}
