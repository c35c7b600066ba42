package support

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.LinkProperties
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/**
 * The phone's own side of casting, which Robolectric leaves out and a device gives: a Wi-Fi address
 * on this machine (127.0.0.1) and its media provider (MediaStore) with a few small files the run puts
 * there as the device's own photos, videos and music.
 */
object DeviceMedia {
    /**
     * Gives the default network the address 127.0.0.1 and, as Android does for a network that is up,
     * calls onAvailable on each network callback the app registers (those there now and those to come).
     */
    fun wifiUp() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork!!
        shadowOf(manager).setLinkProperties(network, LinkProperties().apply { addLinkAddress(LinkAddress("127.0.0.1/8")) })
        val announced = mutableSetOf<ConnectivityManager.NetworkCallback>()
        val handler = Handler(Looper.getMainLooper())
        object : Runnable {
            override fun run() {
                shadowOf(manager).networkCallbacks.filter { announced.add(it) }.forEach { it.onAvailable(network) }
                handler.postDelayed(this, 100)
            }
        }.run()
    }

    /** The start command's device: Wi-Fi up, two photos, two videos and two songs of its own, the app allowed to read them. */
    fun start() {
        wifiUp()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO)
        add("images", "beach.png", "image/png", ByteArray(100) { 1 })
        add("images", "city.png", "image/png", ByteArray(100) { 2 })
        add("video", "clip.mp4", "video/mp4", ByteArray(2000) { 3 }, album = "Movies", durationMs = 60000)
        add("video", "trip.mp4", "video/mp4", ByteArray(2000) { 4 }, album = "Movies", durationMs = 30000)
        add("audio", "song.mp3", "audio/mpeg", ByteArray(1500) { 5 }, album = "Music", title = "First Song", durationMs = 180000)
        add("audio", "tune.mp3", "audio/mpeg", ByteArray(1500) { 6 }, album = "Music", title = "Second Song", durationMs = 120000)
    }

    private var store: MediaProvider? = null

    /** Writes a file of [bytes] under the device's storage and lists it in MediaStore; [kind] is "images", "video" or "audio". */
    fun add(kind: String, name: String, mimeType: String, bytes: ByteArray, album: String = "Camera", title: String = name, durationMs: Long = 0): File {
        val provider = store ?: Robolectric.buildContentProvider(MediaProvider::class.java)
            .create(ProviderInfo().apply { authority = MediaStore.AUTHORITY }).get().also { store = it }
        // Shared storage, a mounted volume, as on a phone; Robolectric leaves the volume unmounted.
        val storage = Environment.getExternalStorageDirectory().canonicalFile
        ShadowEnvironment.setExternalStorageState(storage, Environment.MEDIA_MOUNTED)
        val file = File(storage, "$album/$name")
        file.parentFile!!.mkdirs()
        file.writeBytes(bytes)
        provider.db.insert(kind, null, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.path)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.BUCKET_ID, album.hashCode().toLong())
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, album)
            put(MediaStore.MediaColumns.TITLE, title)
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.DURATION, durationMs)
            put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000)
            put(MediaStore.Audio.AudioColumns.ARTIST, "Test Artist")
            put(MediaStore.Audio.AudioColumns.ALBUM_ID, album.hashCode().toLong())
        })
        return file
    }

    /** MediaStore's provider: content://media/external/{images,video,audio}/media[/id], one SQLite table a kind. */
    class MediaProvider : ContentProvider() {
        val db: SQLiteDatabase = SQLiteDatabase.create(null).apply {
            for (table in listOf("images", "video", "audio")) {
                execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, bucket_id INTEGER, bucket_display_name TEXT, title TEXT, _display_name TEXT, duration INTEGER, date_modified INTEGER, artist TEXT, album_id INTEGER)")
            }
        }

        override fun onCreate() = true

        private fun where(uri: Uri, selection: String?, args: Array<String>?): Pair<String?, Array<String>?> {
            val id = uri.pathSegments.getOrNull(3) ?: return selection to args
            return listOfNotNull(selection, "_id = ?").joinToString(" AND ") to ((args ?: emptyArray()) + id)
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val (clause, values) = where(uri, selection, args)
            return db.query(uri.pathSegments[1], projection, clause, values, null, null, sortOrder)
        }

        override fun getType(uri: Uri): String? =
            query(uri, arrayOf(MediaStore.MediaColumns.MIME_TYPE), null, null, null).use { if (it.moveToFirst()) it.getString(0) else null }

        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null).use {
                it.moveToFirst()
                ParcelFileDescriptor.open(File(it.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY)
            }

        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }
}
