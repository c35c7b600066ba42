/*
 * Draws the artwork for one controller button, chosen by buttonType and sized to fill whatever
 * space the caller gives. The invoke call switches on that type: shoulder, PS, options and create
 * buttons go to HoverButtonContent with a normal and a hover asset, and joysticks go to
 * AssetImage. The d-pad goes to Dpad, face buttons to ButtonStateToggle, and the touchpad to a
 * drawable loaded by AsyncImage. All the callbacks passed are empty, so whatever those components
 * report is ignored here.
 */
package app.layout

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import coil.compose.AsyncImage
import controllerLayout.ControllerButton
import controller.ui.ButtonStateToggle
import controller.ui.Dpad
import controller.ui.HoverButton.HoverButtonContent
import images.AssetImage
import ps.remote.play.playstation.controller.games.R

/**
 * The button type is fixed when the object is built, so one instance always draws the same
 * control.
 */
class ControllerButtonContent(
    val buttonType: ControllerButton
) {
    /**
     * Must run inside composition; it emits at most one child, and nothing for a type without its
     * own branch.
     */
    @Composable
    operator fun invoke() {
            // Because the when ends in an else branch, a newly added button value still compiles
            // and simply draws blank until it gets a branch here.
            when (buttonType) {
                ControllerButton.L1 -> {
                    // The shoulder, PS, options and create buttons share this call shape; only the
                    // two asset images differ. Images load from the app's asset folder through
                    // file URLs.
                    HoverButtonContent(
                        Modifier.fillMaxSize(),
                        "file:///android_asset/images/img_controller_l1.png",
                        "file:///android_asset/images/img_controller_l1_hover.png",
                        false,
                        {}
                    )
                }

                ControllerButton.L2 -> {
                    HoverButtonContent(
                        Modifier.fillMaxSize(),
                        "file:///android_asset/images/img_controller_l2.png",
                        "file:///android_asset/images/img_controller_l2_hover.png",
                        false,
                        {}
                    )
                }

                // R1 and R2 follow the L1 and L2 pattern with the right-side assets.
                ControllerButton.R1 -> {
                    HoverButtonContent(
                        Modifier.fillMaxSize(),
                        "file:///android_asset/images/img_controller_r1.png",
                        "file:///android_asset/images/img_controller_r1_hover.png",
                        false,
                        {}
                    )
                }

                ControllerButton.R2 -> {
                    HoverButtonContent(
                        Modifier.fillMaxSize(),
                        "file:///android_asset/images/img_controller_r2.png",
                        "file:///android_asset/images/img_controller_r2_hover.png",
                        false,
                        {}
                    )
                }

                ControllerButton.LJoystick -> {
                    // Joysticks show only a title image.
                    AssetImage(
                        "file:///android_asset/images/img_controller_joystick_background_left_title.png",
                        Modifier.fillMaxSize(),
                    )
                }

                // Same as the left joystick, with the right-side title asset.
                ControllerButton.RJoystick -> {
                    AssetImage(
                        "file:///android_asset/images/img_controller_joystick_background_right_title.png",
                        Modifier.fillMaxSize(),
                    )
                }

                // The d-pad gets the same false flag as the hover buttons and an empty trailing
                // lambda.
                ControllerButton.Dpad -> {
                    Dpad(Modifier.fillMaxSize(), false) {}
                }

                ControllerButton.Action -> {
                    // The face buttons are drawn with a callback that ignores each press.
                    ButtonStateToggle(Modifier.fillMaxSize()) { _, _ -> }
                }

                ControllerButton.PS -> {
                    HoverButtonContent(
                        Modifier.fillMaxSize(),
                        "file:///android_asset/images/img_controller_ps.png",
                        "file:///android_asset/images/img_controller_ps_hover.png",
                        false,
                        {}
                    )
                }

                // Menu is drawn with the options artwork.
                ControllerButton.Menu -> {
                    HoverButtonContent(
                        Modifier.fillMaxSize(),
                        "file:///android_asset/images/img_controller_options.png",
                        "file:///android_asset/images/img_controller_options_hover.png",
                        false,
                        {}
                    )
                }

                // Share is drawn with the create artwork.
                ControllerButton.Share -> {
                    HoverButtonContent(
                        Modifier.fillMaxSize(),
                        "file:///android_asset/images/img_controller_create.png",
                        "file:///android_asset/images/img_controller_create_hover.png",
                        false,
                        {}
                    )
                }

                // Only the touchpad loads a packaged drawable resource instead of an asset URL;
                // Coil's AsyncImage accepts the resource id as its model, and the content
                // description is empty.
                ControllerButton.TouchPad -> {
                    AsyncImage(R.drawable.img_controller_touchpad, "", Modifier.fillMaxSize())
                }

                else -> {
                    // Other button types draw nothing
                }
            }
    }
}
