/*
 * Lists distinct image buckets from the media store, newest modification first, leaving out
 * buckets named empty or Screenshots, and emits the list once. Here the emission sits inside the
 * cursor block, so a null cursor means nothing is emitted. Exceptions are logged under the
 * MediaLocal tag and also suppress the emission.
 */
package app.media

import android.content.Context
import android.provider.MediaStore
import app.media2.Album
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun ImageAlbumsFlow(context: Context, flow: FlowCollector<List<Album>>) {
    try {
        val contentResolver = context.contentResolver
        val list = mutableListOf<Album>()

        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID
        )

        // Under SQL rules a null bucket name makes NOT IN evaluate to null, so such rows are
        // dropped as well.
        val clause = "${MediaStore.Images.Media.BUCKET_DISPLAY_NAME} NOT IN ('', 'Screenshots')"
        val sort = "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
        val cursor = contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            clause,
            null,
            sort
        )

        cursor?.use {
            val albumColumn =
                it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
            val albumId = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID)

            while (it.moveToNext()) {
                val albumName = it.getString(albumColumn)
                val id = it.getLong(albumId)
                val collect = Album(id, albumName)
                // Deduplicates by Album equality; because of the descending sort, each bucket's
                // position comes from its most recently modified image.
                if (!list.contains(collect)) {
                    list.add(collect)
                }
            }
            it.close()
            flow.emit(list)
        }
    } catch (e: Exception) {
        Timber.tag("MediaLocal").e("Error : ${e.message}")
    }
}
