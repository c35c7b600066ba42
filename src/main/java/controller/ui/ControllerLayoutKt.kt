/*
 * Draws an on-screen controller from a saved layout, or a wide touchpad in its place, and routes
 * input from each control to a ControllerViewModel. showControllerLayout reads the layout's keys
 * and maps each key to a ControllerButton. It looks up each control's size and offset with
 * findLayoutItem, then picks the composable and handler for that button. Every handler is built
 * with the same viewModel, so all controls feed one shared state holder. The visible flag chooses
 * the mode: false shows the button layout, and true hides it and shows a TouchpadView instead.
 */
package controller.ui

import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import co.garrebex.mldatabase.models.LayoutGame
import controller.sony.playstation.remote.features.controller.presentation.ControllerAction
import controller.sony.playstation.remote.features.controller.presentation.ControllerViewModel
import kotlin.math.roundToInt
import app.layout.findLayoutItem
import controllerLayout.ControllerButton
import app.discovery.TouchpadView

/**
 * The layout is rebuilt from layoutGame's keys on each composition. A new control therefore needs
 * a key in layoutGame.layout, a matching ControllerButton entry and a branch in the when below.
 */
@Composable
fun showControllerLayout(
    modifier: Modifier = Modifier,
    visible: Boolean,
    layoutGame: LayoutGame,
    viewModel: ControllerViewModel
) {
    // The outer container holds both modes so the touchpad can be aligned to its bottom edge. The
    // same modifier is also applied to the inner Box.
    Box(
        modifier = modifier
    ) {
        // The layout shows only while visible is false. With the default transitions it fades and
        // shrinks out when visible turns true. It stays composed until that exit finishes, so for
        // a moment it can overlap the touchpad, which appears at once without animation.
        AnimatedVisibility(!visible) {
            Box(modifier = modifier){
                // Only the keys are used. Size and position come from findLayoutItem,
                // not from the map values.
                layoutGame.layout.forEach { (key, _) ->
                    // Every layout key must name a ControllerButton entry; an unknown key throws.
                    val button = ControllerButton.values().first { it.name == key }
                    // findLayoutItem returns null when the layout has no item for this key. The
                    // let below then skips the control, so nothing is drawn for it.
                    val layoutItem = layoutGame.findLayoutItem(key)
                    layoutItem?.let { item ->
                        val width = item.width
                        // Only the touchpad branch reads height; every other control is a square
                        // of width by width dp.
                        val height = item.height
                        // Each branch pairs a composable with a handler built from viewModel. The
                        // HoverButton branches differ only in their two asset images and their
                        // handler.
                        when (button) {
                            // size takes dp, but the offset lambda takes an IntOffset in pixels,
                            // so dx and dy are pixel offsets rounded to the nearest whole pixel.
                            // For example, a dx of 12.6 and a dy of -3.4 place the control 13 px
                            // right and 3 px up. The offset is applied at placement and does not
                            // change the space the control takes up.
                            ControllerButton.L1 -> HoverButton.HoverButtonContent(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                hoverImage = "file:///android_asset/images/img_controller_l1_hover.png",
                                normalImage = "file:///android_asset/images/img_controller_l1.png",
                                onActionChanged = ControllerButtonHandler(viewModel),
                            )

                            ControllerButton.L2 -> HoverButton.HoverButtonContent(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                hoverImage = "file:///android_asset/images/img_controller_l2_hover.png",
                                normalImage = "file:///android_asset/images/img_controller_l2.png",
                                onActionChanged = ButtonL2Toggle(viewModel)
                            )

                            ControllerButton.R1 -> HoverButton.HoverButtonContent(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                hoverImage = "file:///android_asset/images/img_controller_r1_hover.png",
                                normalImage = "file:///android_asset/images/img_controller_r1.png",
                                onActionChanged = R1ButtonHandler(viewModel)
                            )

                            ControllerButton.R2 -> HoverButton.HoverButtonContent(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                hoverImage = "file:///android_asset/images/img_controller_r2_hover.png",
                                normalImage = "file:///android_asset/images/img_controller_r2.png",
                                onActionChanged = R2ButtonHandler(viewModel)
                            )

                            // Both sticks use the same background and dot images; only the move
                            // handler tells the left stick from the right.
                            ControllerButton.LJoystick -> JoystickButton(
                                modifier = Modifier
                                    .size(width.dp)
                                    .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                background = "file:///android_asset/images/img_controller_joystick_background.png",
                                dot = "file:///android_asset/images/img_controller_joystick_dot.png",
                                onMove = LeftStickMoveHandler(viewModel),
                            )

                            ControllerButton.RJoystick -> JoystickButton(
                                modifier = Modifier
                                    .size(width.dp)
                                    .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                background = "file:///android_asset/images/img_controller_joystick_background.png",
                                dot = "file:///android_asset/images/img_controller_joystick_dot.png",
                                onMove = RightStickMoveHandler(viewModel),
                            )

                            // The d-pad takes no image paths here and reports through onDPadState
                            // rather than onActionChanged.
                            ControllerButton.Dpad -> Dpad(
                                modifier = Modifier
                                    .size(width.dp)
                                    .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                onDPadState = ButtonTypeHandler(viewModel),
                            )

                            // Action is drawn by ButtonStateToggle, which receives only its size,
                            // offset and handler.
                            ControllerButton.Action -> ButtonStateToggle(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                onActionChanged = ButtonStateHandlerB(viewModel)
                            )

                            ControllerButton.PS -> HoverButton.HoverButtonContent(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                hoverImage = "file:///android_asset/images/img_controller_ps_hover.png",
                                normalImage = "file:///android_asset/images/img_controller_ps.png",
                                onActionChanged = PsButtonHandler(viewModel)
                            )

                            ControllerButton.Menu -> HoverButton.HoverButtonContent(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                hoverImage = "file:///android_asset/images/img_controller_options_hover.png",
                                normalImage = "file:///android_asset/images/img_controller_options.png",
                                onActionChanged = OptionsButtonHandler(viewModel),
                            )

                            // The Share key is drawn with the create images.
                            ControllerButton.Share -> HoverButton.HoverButtonContent(
                                modifier =
                                    Modifier
                                        .size(width.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                hoverImage = "file:///android_asset/images/img_controller_create_hover.png",
                                normalImage = "file:///android_asset/images/img_controller_create.png",
                                onActionChanged = ShareButtonListener(viewModel),
                            )
                            // The touchpad is the only control sized by both width and height, so
                            // it can be non-square.
                            ControllerButton.TouchPad ->{
                                // AndroidView calls the factory once, when the view is first
                                // created, not on each recomposition. ControllerViewFactory
                                // therefore fixes which view is embedded for the life of this
                                // node.
                                AndroidView(
                                    modifier = Modifier
                                        .width(width.dp)
                                        .height(height.dp)
                                        .offset { IntOffset(item.dx.roundToInt(), item.dy.roundToInt()) },
                                    factory = ControllerViewFactory
                                )
                            }
                        }
                    }
                }
            }
        }
        // In touchpad mode the view is added and removed without animation, unlike the layout
        // above.
        if (visible) {
            // fillMaxSize, then the 120 dp bottom padding, then aspectRatio 2.2 keep the pad's
            // width at 2.2 times its height. For example, in an 880 by 600 dp box the inner space
            // is 880 by 480, so the pad becomes 880 by 400 and sits 120 dp above the bottom edge.
            // The factory makes the TouchpadView fill the AndroidView and sends one TouchReceived
            // action with the view's state at creation time. Recomposition does not repeat that
            // call.
            AndroidView(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 120.dp)
                    .aspectRatio(2.2f)
                    .align(Alignment.BottomCenter),
                factory = { context ->
                    val touchpadView = TouchpadView(context)
                    touchpadView.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    viewModel.onAction(
                        action = ControllerAction.TouchReceived(touchpadView.getControllerState())
                    )
                    touchpadView
                },
            )
        }
    }
}
