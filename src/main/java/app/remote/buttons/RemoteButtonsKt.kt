/*
 * Builds the touch keys of an on-screen remote as Compose functions: a direction-pad arrow, a
 * centre OK key and a generic icon key. Each keeps a remembered pressed flag and reads raw touch
 * events through pointerInteropFilter. A finger going down sends one
 * ControllerAction.InputReceived to the onClick callback, and a lift or cancel sends a second one.
 * Arrow and icon keys switch between an on and an off asset image from that flag, and all three
 * clear it when focus is lost. Arrow keys report release as DPAD_NONE, while the OK and icon keys
 * resend their own key with pressed set to false.
 */
package app.remote.buttons

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.dialog.ModelView
import app.discovery.ControllerButton
import app.discovery.ControllerRemoteEvent
import app.theme.RemoteButtonBackground
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction

/**
 * Draws one arrow of a direction pad, taking an equal weighted share of the row, with imageSize
 * setting the radius of the arrow's single rounded corner.
 */
@OptIn(ExperimentalComposeUiApi::class)
@SuppressLint("ClickableViewAccessibility")
@Composable
fun RowScope.ButtonDirection(
    remoteKey: ControllerButton,
    imageSize: Dp,
    onClick: (ControllerAction.InputReceived) -> Unit
) {

    // Pressed flag kept across recompositions; the touch handler below sets it, and it chooses the
    // arrow image.
    val isButtonDown = remember { mutableStateOf(false) }
    // Keyed on the flag, so each change rebuilds this state with the matching asset path: true
    // gives the on image and false the off image.
    val imgBackgroundId = remember(isButtonDown.value) {
        mutableStateOf(
            if (isButtonDown.value)
                "file:///android_asset/icons/ic_remote_direction_on.png"
            else
                "file:///android_asset/icons/ic_remote_direction_off.png"
        )
    }

    Box(
        modifier = Modifier
            .weight(1f)
            .fillMaxSize()
    ) {
        ModelView(
            imgBackgroundId.value,
            Modifier
                .padding(horizontal = 4.dp)
                .clip(
                    // Only one corner of each arrow is rounded
                    when (remoteKey) {
                        // Clip comes before rotate in the chain, so these corner names refer to
                        // the unrotated layout; with imageSize 40.dp the chosen corner gets a
                        // 40.dp radius, and any other key gets 20 percent rounding on every
                        // corner.
                        ControllerButton.DPAD_LEFT -> RoundedCornerShape(topEnd = imageSize)
                        ControllerButton.DPAD_RIGHT -> RoundedCornerShape(bottomStart = imageSize)
                        ControllerButton.DPAD_UP -> RoundedCornerShape(bottomEnd = imageSize)
                        ControllerButton.DPAD_DOWN -> RoundedCornerShape(topStart = imageSize)
                        else -> RoundedCornerShape(20)
                    }
                )
                .fillMaxWidth()
                .align(Alignment.Center)
                .rotate(
                    when (remoteKey) {
                        // Every arrow is the same upward asset turned in place: down by 180
                        // degrees, left by -90 and right by 90.
                        ControllerButton.DPAD_UP -> 0f
                        ControllerButton.DPAD_DOWN -> 180f
                        ControllerButton.DPAD_LEFT -> -90f
                        ControllerButton.DPAD_RIGHT -> 90f
                        else -> 0f
                    }
                )
                .pointerInteropFilter { event ->

                    when (event.action) {
                        // A press marks the key down and sends its own key once; holding it sends
                        // no repeats, because move events match no branch.
                        MotionEvent.ACTION_DOWN -> {
                            isButtonDown.value = true
                            onClick.invoke(
                                ControllerAction.InputReceived(
                                    ControllerRemoteEvent(
                                        remoteKey
                                    )
                                )
                            )
                        }
                        // Release and cancel both report DPAD_NONE instead of the arrow's key,
                        // which is how the receiver learns that the direction ended.
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL  -> {
                            isButtonDown.value = false
                            onClick.invoke(
                                ControllerAction.InputReceived(
                                    ControllerRemoteEvent(
                                        ControllerButton.DPAD_NONE
                                    )
                                )
                            )
                        }
                    }

                    // Returning true for every action, ACTION_DOWN included, keeps this filter
                    // receiving the rest of the gesture, so the matching up or cancel event
                    // reaches it.
                    true
                }
                .onFocusChanged {
                    // Losing focus only resets the image; no release event is sent from here.
                    if (!it.hasFocus) {
                        isButtonDown.value = false
                    }
                },
            ContentScale.FillWidth
        )
    }
}


/**
 * Centre key of the pad, sized to imageSize and centred in its parent box, reporting BUTTON_MOON
 * presses and releases.
 */
@OptIn(ExperimentalComposeUiApi::class)
@SuppressLint("ClickableViewAccessibility")
@Composable
fun BoxScope.ButtonOk(
    imageSize: Dp,
    onClick: (ControllerAction.InputReceived) -> Unit
) {

    val isButtonDown = remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .size(imageSize)
            .align(Alignment.Center)
    ) {
        ModelView(
            "file:///android_asset/icons/ic_direction_enter.png",
            Modifier
                .fillMaxSize()
                .pointerInteropFilter { event ->

                    when (event.action) {
                        // Press and release send the same key and differ only in the pressed flag.
                        MotionEvent.ACTION_DOWN -> {
                            isButtonDown.value = true
                            onClick.invoke(
                                ControllerAction.InputReceived(
                                    ControllerRemoteEvent(
                                        ControllerButton.BUTTON_MOON,
                                        pressed = true
                                    )
                                )
                            )
                        }
                        MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                            isButtonDown.value = false
                            onClick.invoke(
                                ControllerAction.InputReceived(
                                    ControllerRemoteEvent(
                                        ControllerButton.BUTTON_MOON,
                                        pressed = false
                                    )
                                )
                            )
                        }
                    }

                    true
                }
                .onFocusChanged {
                    if (!it.hasFocus) {
                        isButtonDown.value = false
                    }
                }
        )
    }

}

/**
 * Generic square key that stacks an icon over an on/off background image and reports remoteKey
 * with pressed true on touch down and false on up or cancel.
 */
@OptIn(ExperimentalComposeUiApi::class)
@SuppressLint("ClickableViewAccessibility")
@Composable
fun IconButton(
    remoteKey: ControllerButton,
    iconButton: String,
    modifier: Modifier = Modifier,
    onClick: (ControllerAction.InputReceived) -> Unit,
    enabled: Boolean = true
) {

    val isButtonDown = remember { mutableStateOf(false) }
    val imgBackgroundId = remember(isButtonDown.value) {
        mutableStateOf(
            if (isButtonDown.value)
                "file:///android_asset/icons/ic_remote_on.png"
            else
                "file:///android_asset/icons/ic_remote_off.png"
        )
    }

    // The caller's modifier comes first in the chain, so it wraps the fixed 60.dp size and the
    // background colour.
    Box(
        modifier = modifier
            .size(60.dp)
            .background(RemoteButtonBackground)
            .pointerInteropFilter { event ->

                // Any action other than a press releases the button image
                isButtonDown.value = when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        onClick.invoke(
                            ControllerAction.InputReceived(
                                ControllerRemoteEvent(
                                    remoteKey,
                                    pressed = true
                                )
                            )
                        )
                        // The value of each branch is assigned to isButtonDown, so a press shows
                        // the on image and a release the off image.
                        true
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        onClick.invoke(
                            ControllerAction.InputReceived(
                                ControllerRemoteEvent(
                                    remoteKey,
                                    pressed = false
                                )
                            )
                        )
                        false
                    }
                    else -> false
                }

                true
            }
            .onFocusChanged {
                if (!it.hasFocus) {
                    isButtonDown.value = false
                }
            }
    ) {
        // Box draws its children in order, so this background image lies under the icon added
        // next.
        ModelView(
            imgBackgroundId.value,
            Modifier.fillMaxSize(),
            ContentScale.FillBounds
        )
        // The icon is centred on top of the background.
        ModelView(
            iconButton,
            Modifier.align(Alignment.Center)
        )
    }
}
