package jobs

import android.Manifest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.DeviceMedia
import support.Screen

/** Job 20: cast the phone's photos, videos and music from the TV Cast hub. */
@RunWith(RobolectricTestRunner::class)
class CastTest {
    @Test
    fun photosAreListedAndPicked() {
        DeviceMedia.add("images", "one.png", "image/png", ByteArray(100) { 1 })
        DeviceMedia.add("images", "two.png", "image/png", ByteArray(100) { 2 })
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = Screen.launchToHome().get()
        DeviceMedia.wifiUp()
        assertTrue(Screen.click(activity, "TV Cast"))
        assertTrue(Screen.click(activity, "Cast Image"))
        assertTrue(Screen.clickPicture(activity, 1))
        println(Screen.texts(activity))
        Screen.savePng(activity, "cast-photo")
    }
}
