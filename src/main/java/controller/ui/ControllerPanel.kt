/*
 * Lays out an on-screen game controller over a touchpad, and wires each control to the view model
 * through a handler object built from it. The outer Box stacks two layers. The first holds the
 * buttons and sticks and is shown only while not paused. The second is the touchpad view, which is
 * always present but changes size and position with the paused flag. Every handler holds the same
 * ControllerViewModel, so all input ends in that one view model. Controls are placed with Box
 * alignment plus negative y offsets that lift them up from the bottom edge.
 */
package controller.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import android.view.ViewGroup
import app.discovery.TouchpadView
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel

/**
 * The caller's modifier is applied to both the outer Box and the inner control Box, so any size or
 * padding in it affects both layers.
 */
@Composable
fun ControllerPanel(
    modifier: Modifier = Modifier,
	paused: Boolean,
    viewModel: ControllerViewModel,
) {

    Box(
        modifier = modifier,
    ) {
        // Uses AnimatedVisibility's default enter and exit animations; while paused, the controls
        // leave composition once the exit animation ends, so their handlers receive no input.
        AnimatedVisibility(!paused) {
            Box(
                modifier = modifier,
            ) {
                // Left shoulder cluster: a 128dp box at the inner Box's default top-start position
                // holds two 90dp buttons in opposite corners, so L2 and L1 overlap by 52dp on each
                // axis (90 + 90 - 128).
                Box(
                    modifier = Modifier
                        .size(128.dp),
                ) {
                    HoverButton.HoverButtonContent(
                        modifier = Modifier
                            .size(90.dp)
                            .align(Alignment.TopStart),
                        normalImage = "file:///android_asset/images/img_controller_l2.png",
                        hoverImage = "file:///android_asset/images/img_controller_l2_hover.png",
                        onActionChanged =  L2ButtonHandler(viewModel),
                    )
                    HoverButton.HoverButtonContent(
                        modifier = Modifier
                            .size(90.dp)
                            .align(Alignment.BottomEnd),
                        normalImage = "file:///android_asset/images/img_controller_l1.png",
                        hoverImage = "file:///android_asset/images/img_controller_l1_hover.png",
                        onActionChanged = L1ButtonHandler(viewModel),
                    )
                }

                // Right shoulder cluster mirrors the left one, with R2 at top-end and R1 at
                // bottom-start, in a 128dp box pinned to the top-end.
                Box(
                    modifier = Modifier
                        .size(128.dp)
                        .align(Alignment.TopEnd),
                ) {
                    HoverButton .HoverButtonContent(
                        modifier = Modifier
                            .size(90.dp)
                            .align(Alignment.TopEnd),
                        normalImage = "file:///android_asset/images/img_controller_r2.png",
                        hoverImage = "file:///android_asset/images/img_controller_r2_hover.png",
                        onActionChanged = R2ButtonHandler(viewModel),
                    )

                    HoverButton.HoverButtonContent(
                        modifier = Modifier
                            .size(90.dp)
                            .align(Alignment.BottomStart),
                        normalImage = "file:///android_asset/images/img_controller_r1.png",
                        hoverImage = "file:///android_asset/images/img_controller_r1_hover.png",
                        onActionChanged = R1ButtonHandler(viewModel),
                    )

                }

                // D-pad in the bottom-start corner, raised 60dp by the negative y offset; offset
                // moves only the drawing and does not change the space the Box reserves.
                Dpad(
                    modifier = Modifier
                        .size(136.dp)
                        .align(Alignment.BottomStart)
                        .offset(x = 0.dp, y = (-60).dp),
                    onDPadState = ButtonTypeHandlerB(viewModel),
                )


                // Mirrors the D-pad at bottom-end with the same 136dp size and 60dp lift, so the
                // two sit level.
                ButtonStateToggle(
                    modifier =
                        Modifier
                            .size(136.dp)
                            .align(Alignment.BottomEnd)
                            .offset(x = 0.dp, y = (-60).dp),
                    onActionChanged = ButtonStateHandler(viewModel),
                )

                // Left stick is aligned bottom-center, then shifted 120dp left and 100dp up; at
                // 144dp wide it spans from 192dp to 48dp left of the center line.
                JoystickView(
                    modifier =
                        Modifier.size(144.dp)
                            .align(Alignment.BottomCenter)
                            .offset(x = (-120).dp, y = (-100).dp),
                    backgroundImage = "file:///android_asset/images/img_controller_joystick_background.png",
                    dotImage = "file:///android_asset/images/img_controller_joystick_dot.png",
                    onActionChanged = LeftStickMoveHandlerB(viewModel),
                )

                // Create, PS and Options buttons, 40dp each, sit on the center line at the sticks'
                // 100dp lift; with no width set, the Row measures only as wide as its three
                // buttons.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .offset(y = (-100).dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                ) {
                    HoverButton.HoverButtonContent(
                        modifier = Modifier.size(40.dp),
                        normalImage = "file:///android_asset/images/img_controller_create.png",
                        hoverImage = "file:///android_asset/images/img_controller_create_hover.png",
                        onActionChanged = ShareButtonHandler(viewModel),
                    )
                    HoverButton.HoverButtonContent(
                        modifier = Modifier.size(40.dp),
                        normalImage = "file:///android_asset/images/img_controller_ps.png",
                        hoverImage = "file:///android_asset/images/img_controller_ps_hover.png",
                        onActionChanged = PsButtonHandlerB(viewModel),
                    )
                    HoverButton.HoverButtonContent(
                        modifier = Modifier.size(40.dp),
                        normalImage = "file:///android_asset/images/img_controller_options.png",
                        hoverImage = "file:///android_asset/images/img_controller_options_hover.png",
                        onActionChanged = OptionsButtonHandlerB(viewModel),
                    )
                }

                // Right stick mirrors the left one with a positive 120dp x offset and its own
                // handler, and it reuses the same background and dot images.
                JoystickView(
                    modifier =
                        Modifier.size(144.dp)
                            .align(Alignment.BottomCenter)
                            .offset(x = (120).dp, y = (-100).dp),
                    backgroundImage = "file:///android_asset/images/img_controller_joystick_background.png",
                    dotImage = "file:///android_asset/images/img_controller_joystick_dot.png",
                    onActionChanged = RightStickMoveHandlerB(viewModel),
                )
            }
        }

        // Declared after the control layer, so the touchpad is drawn above it. When paused, it
        // fills the height minus a 120dp bottom inset at a 2.2 width-to-height ratio and is
        // centered. Otherwise it takes about 35% of the width at top center, so a 1000px-wide
        // panel gives about 352px by 160px.
        AndroidView(
            factory = { context ->
                TouchpadView(context).apply {
                    // The view fills whatever bounds the Compose modifier gives it; the factory
                    // runs only when the view is created, so a change of the paused flag does not
                    // repeat this setup or the action below.
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    // Hands the touchpad's state to the view model once the view exists.
                    viewModel.onAction(ControllerAction.TouchReceived(getControllerState()))
                }
            },
            modifier =
                if (paused) Modifier.fillMaxHeight().padding(bottom = 120.dp).aspectRatio(2.2f).align(Alignment.Center)
                else Modifier.fillMaxWidth(0.35221675f).aspectRatio(2.2f).align(Alignment.TopCenter)
        )
    }
}
