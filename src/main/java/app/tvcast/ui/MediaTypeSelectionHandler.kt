/*
 * Handles a media type tap on the cast screen. With no connected device it only opens the TV
 * device list. Otherwise it stores the chosen type and asks, through the shared launcher, for the
 * read permission that type needs on the running Android version. It passes
 * requestPermissionIfNeeded an onGranted action that opens the cast screen for images, video or
 * audio.
 */
package app.tvcast.ui

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.nav.destinations.TelevisionDevicesViewDestination
import app.media2.MediaType
import navigation2.Navigator

class MediaTypeSelectionHandler(
    private val mediaTypeState: MutableState<MediaType>,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val navigator: Navigator,
    private val stateHolder: State<TVCastState>
) :
    Function1<MediaType, Unit> {
    override fun invoke(mediaType: MediaType) {
        // navigate returns Unit, so "return navigator.navigate(...)" both navigates and leaves;
        // nothing below runs without a device.
        stateHolder.value.deviceConnected ?: return navigator.navigate(TelevisionDevicesViewDestination)
        run {
            // Stored before any permission request, so the selection is kept even when no
            // navigation follows.
            mediaTypeState.value = mediaType


            when (mediaType) {
                MediaType.IMAGE -> {
                    val permission =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            Manifest.permission.READ_MEDIA_IMAGES
                        } else {
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        }
                    requestPermissionIfNeeded(
                        permission = permission,
                        context = context,
                        launcher = permissionLauncher,
                        onGranted = RequestImagesPermission(
                            navigator = navigator
                        )
                    )

                }

                MediaType.VIDEO -> {
                    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_VIDEO
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                    requestPermissionIfNeeded(
                        permission = permission,
                        context = context,
                        launcher = permissionLauncher,
                        onGranted = RequestVideoPermission(navigator = navigator)
                    )
                }

                MediaType.AUDIO -> {
                    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        Manifest.permission.READ_MEDIA_AUDIO
                    } else {
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }
                    requestPermissionIfNeeded(
                        permission = permission,
                        context = context,
                        launcher = permissionLauncher,
                        onGranted = RequestAudioPermission(
                            navigator = navigator,
                            stateHolder = stateHolder
                        )
                    )
                }
            }
        }
    }
}
