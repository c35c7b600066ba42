/*
 * Reads every audio row from the device's external MediaStore, newest-modified first, and turns
 * each row into a LocalMedia of type AUDIO. The whole list is emitted once to the FlowCollector
 * the caller passes in, so collect must run inside a coroutine. Any exception while querying,
 * reading or emitting is logged under the MediaLocal tag and swallowed, and in that case the
 * collector receives nothing.
 */
package app.media

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import app.media2.LocalMedia
import app.media2.MediaType
import logging.Logger2
import controller.sony.playstation.remote.ultil.server.KtorServer
import kotlinx.coroutines.flow.FlowCollector

internal class MediaLocalAudioFlow(private val context: Context) {
    suspend fun collect(flow: FlowCollector<List<LocalMedia>>) {
        try {
            val localMediaList = mutableListOf<LocalMedia>()
            // Only these columns are fetched. Every column resolved below must appear here,
            // because getColumnIndexOrThrow throws for a missing column and the catch would then
            // drop the whole list.
            val projection = arrayOf(
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.MIME_TYPE,
                MediaStore.Audio.Media.BUCKET_ID,
                MediaStore.Audio.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
            )
            // The sort clause is plain SQL, so the most recently modified files come first in the
            // emitted list.
            val orderBy = MediaStore.Audio.Media.DATE_MODIFIED + " DESC"
            // query can return null. In that case the use block is skipped and an empty list is
            // still emitted.
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, orderBy
            )?.use { cursor ->
                val idColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val mineTypeColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.MIME_TYPE)
                val buckerIdColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_ID)
                val bucketDisplayNameColum =
                    cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.BUCKET_DISPLAY_NAME)
                val durationColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                val titleColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)
                val albumIdColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)
                val artistColum = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)

                // moveToNext starts before the first row and returns false once the rows run out,
                // so an empty result adds nothing.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColum)
                    val mineType = cursor.getString(mineTypeColum)
                    val bucketId = cursor.getLong(buckerIdColum)
                    val bucketDisplayName = cursor.getString(bucketDisplayNameColum)
                    val duration = cursor.getLong(durationColum)
                    val title = cursor.getString(titleColum)
                    val albumId = cursor.getLong(albumIdColum)
                    val artist = cursor.getString(artistColum)

                    // Appends the row id to the collection URI, so id 42 gives the external audio
                    // URI ending in /42.
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id
                    )
                    // The URL that KtorServer.thumbnailUrl returns for this content URI is stored
                    // as the item's urlImage.
                    val audioUrl = KtorServer.thumbnailUrl(context, contentUri)
                    // The LocalMedia album id and name are filled from the bucket columns, which
                    // name the containing folder.
                    localMediaList.add(
                        LocalMedia(
                            contentUri = contentUri,
                            mimeType = mineType,
                            idOfAlbum = bucketId,
                            nameOfAlbum = bucketDisplayName,
                            duration = duration,
                            urlImage = audioUrl,
                            title = title,
                            artist = artist,
                            mediaType = MediaType.AUDIO,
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
