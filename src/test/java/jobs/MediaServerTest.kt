/*
 * Adds a 3000-byte clip to device media, brings Wi-Fi up, and waits for KtorServer to take a port.
 * It then fetches the clip over loopback through both routes. It also checks that a file in the
 * app's private storage is refused, whether named directly or through a path climbing out of
 * shared storage, along with missing-file and missing-parameter errors.
 */
package jobs

import android.content.ContentUris
import android.os.Environment
import android.provider.MediaStore
import controller.sony.playstation.remote.ultil.server.KtorServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.DeviceMedia
import support.Screen
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Job 20's server: started by the app once the device has an address; /image and /video serve the files the app links, and answer errors. */
@RunWith(RobolectricTestRunner::class)
class MediaServerTest {
    private fun get(url: String): HttpURLConnection = (URL(url).openConnection() as HttpURLConnection).also { it.connect() }

    @Test
    fun startsOnTheDeviceAddressAndServesTheFilesItLinks() {
        val activity = Screen.launchToHome().get()
        // Bytes cycle through 0 to 250, so any truncation or reordering fails the array
        // comparison.
        val clip = ByteArray(3000) { (it % 251).toByte() }
        val file = DeviceMedia.add("video", "clip.mp4", "video/mp4", clip)
        assertEquals("no address, no server", 0, KtorServer.port)
        DeviceMedia.wifiUp()
        // Polls up to 40 times at 500 ms each, about 20 s in total, and settles only while the
        // port is still 0.
        repeat(40) { if (KtorServer.port == 0) Screen.settle(500) }
        assertTrue("server started", KtorServer.port != 0)

        // Content URI for media id 1, the id this test expects the added clip to have.
        val videoUrl = KtorServer.videoUrl(activity, ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1))
        assertTrue(videoUrl, videoUrl.startsWith("http://127.0.0.1:${KtorServer.port}/video?file="))
        val video = get(videoUrl)
        assertEquals(200, video.responseCode)
        assertArrayEquals(clip, video.inputStream.readBytes())
        assertTrue(video.getHeaderField("Content-Disposition").startsWith("attachment"))
        assertEquals("Streaming", video.getHeaderField("transferMode.dlna.org"))

        val image = get("http://127.0.0.1:${KtorServer.port}/image?file=${file.path}")
        assertEquals(200, image.responseCode)
        assertArrayEquals(clip, image.inputStream.readBytes())

        // The app's own data is no media of the device's: not served, by its path or by one through the shared storage.
        val private = File(activity.filesDir, "private.txt").apply { writeText("private") }
        // The external storage path plus "/..", then the private file's path with the storage
        // parent stripped, resolves to the private file.
        val through = Environment.getExternalStorageDirectory().path + "/.." + private.path.removePrefix(Environment.getExternalStorageDirectory().parent!!)
        for (route in listOf("image", "video")) {
            for (path in listOf(private.path, through)) assertEquals(path, 404, get("http://127.0.0.1:${KtorServer.port}/$route?file=$path").responseCode)
            assertEquals(404, get("http://127.0.0.1:${KtorServer.port}/$route?file=/no/such/file").responseCode)
            // Without the file parameter, each route answers 400 rather than 404.
            assertEquals(400, get("http://127.0.0.1:${KtorServer.port}/$route").responseCode)
        }
    }
}
