/*
 * Opens Cast Image from TV Cast, then uses Robolectric's shadow to take the permission request the
 * activity last made. It answers that request as denied and expects the "Permission required"
 * view.
 */
package jobs

import android.content.pm.PackageManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.Screen
import support.waitFor

/** Job 20's gate: refusing the media permission on a cast card shows the code's denial view. */
@RunWith(RobolectricTestRunner::class)
class CastPermissionTest {
    @Test
    fun refusedPermissionShowsTheDenialView() {
        val activity = Screen.launchToHome().get()
        assertTrue(Screen.click(activity, "TV Cast"))
        assertTrue(Screen.click(activity, "Cast Image"))
        val request = shadowOf(activity).lastRequestedPermission
        // Reuses the request's own code and permissions, so the result reaches the handler for
        // that request.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(waitFor(activity, "Permission required"))
    }
}
