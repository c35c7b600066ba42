package app.layout

import androidx.compose.foundation.layout.g
import androidx.compose.runtime.Composer
import controllerLayout.ControllerButton
import controller.ui.SelraRioAction
import controller.ui.Dpad
import controller.ui.HoverButtonContent
import controller.ui.JoystickTitle
import kotlin.jvm.functions.Function2
import ps.remote.play.playstation.controller.games.R

/**
 * Draws the face of one controller button. Each buttonType maps to one composable, and types not
 * listed below draw nothing.
 */
class ControllerButtonContent(
    val buttonType: ControllerButton
) : Function2<Composer, Int, Unit> {
    override fun invoke(p0: Composer, p1: Int) {
        // Recompose unless the inputs are unchanged and the composer may skip
        if ((p1 and 11) != 2 || !p0.skipping) {
            // Every branch opens and closes exactly one replaceable group with its own key. When
            // buttonType changes, the composer replaces the old group instead of reusing slots
            // that belonged to a different composable.
            when (buttonType) {
                ControllerButton.L1 -> {
                    p0.startReplaceableGroup(1196153188)
                    // The shoulder, PS, options and create buttons share this call shape; only the
                    // two asset images and the ignored-callback object differ. Images load from
                    // the app's asset folder through file URLs.
                    HoverButtonContent(
                        g.c,
                        "file:///android_asset/images/img_controller_l1.png",
                        "file:///android_asset/images/img_controller_l1_hover.png",
                        false,
                        IgnoreBooleanLambdaL1,
                        p0,
                        28086,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.L2 -> {
                    p0.startReplaceableGroup(1196153587)
                    HoverButtonContent(
                        g.c,
                        "file:///android_asset/images/img_controller_l2.png",
                        "file:///android_asset/images/img_controller_l2_hover.png",
                        false,
                        IgnoreBooleanLambdaL2,
                        p0,
                        28086,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.R1 -> {
                    p0.startReplaceableGroup(1196153986)
                    HoverButtonContent(
                        g.c,
                        "file:///android_asset/images/img_controller_r1.png",
                        "file:///android_asset/images/img_controller_r1_hover.png",
                        false,
                        IgnoreBooleanLambdaR1,
                        p0,
                        28086,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.R2 -> {
                    p0.startReplaceableGroup(1196154385)
                    HoverButtonContent(
                        g.c,
                        "file:///android_asset/images/img_controller_r2.png",
                        "file:///android_asset/images/img_controller_r2_hover.png",
                        false,
                        IgnoreBooleanLambdaR2,
                        p0,
                        28086,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.JOYSTICK_LEFT -> {
                    p0.startReplaceableGroup(1196154791)
                    // Joysticks show only a title image, with null as the second image. The
                    // callback discards the reported float pair, so stick movement does nothing
                    // here.
                    JoystickTitle(
                        g.c,
                        "file:///android_asset/images/img_controller_joystick_background_left_title.png",
                        null,
                        IgnoreFloatPairLeft,
                        p0,
                        3510,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.JOYSTICK_RIGHT -> {
                    p0.startReplaceableGroup(1196155171)
                    JoystickTitle(
                        g.c,
                        "file:///android_asset/images/img_controller_joystick_background_right_title.png",
                        null,
                        IgnoreFloatPairRight,
                        p0,
                        3510,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.DPAD -> {
                    p0.startReplaceableGroup(1196155547)
                    // Dpad puts the composer third, unlike the other calls, so argument order must
                    // not be copied from them.
                    Dpad(438, 0, p0, g.c, IgnoreFeedbackLambda, false)
                    p0.endReplaceableGroup()
                }

                ControllerButton.AUDIO_CAST -> {
                    p0.startReplaceableGroup(1196155644)
                    // The audio cast action is drawn with false and a callback that ignores its
                    // feedback value.
                    SelraRioAction(g.c, false, IgnoreFeedbackBooleanLambda, p0, 438, 0)
                    p0.endReplaceableGroup()
                }

                ControllerButton.PS -> {
                    p0.startReplaceableGroup(1196155846)
                    HoverButtonContent(
                        g.c,
                        "file:///android_asset/images/img_controller_ps.png",
                        "file:///android_asset/images/img_controller_ps_hover.png",
                        false,
                        IgnoreBooleanLambdaPs,
                        p0,
                        28086,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.OPTION -> {
                    p0.startReplaceableGroup(1196156277)
                    HoverButtonContent(
                        g.c,
                        "file:///android_asset/images/img_controller_options.png",
                        "file:///android_asset/images/img_controller_options_hover.png",
                        false,
                        IgnoreBooleanLambdaOptions,
                        p0,
                        28086,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.CREATE -> {
                    p0.startReplaceableGroup(1196156718)
                    HoverButtonContent(
                        g.c,
                        "file:///android_asset/images/img_controller_create.png",
                        "file:///android_asset/images/img_controller_create_hover.png",
                        false,
                        IgnoreBooleanLambdaCreate,
                        p0,
                        28086,
                        0
                    )
                    p0.endReplaceableGroup()
                }

                ControllerButton.TOUCHPAD -> {
                    p0.startReplaceableGroup(1196157160)
                    // The touchpad draws a packaged drawable resource rather than a file URL
                    // asset.
                    t6.o_2.a(R.drawable.img_controller_touchpad, "", g.c, null, null, null, null, 0.0f, null, 0, p0, 432, 1016)
                    p0.endReplaceableGroup()
                }

                else -> {
                    // Other button types draw nothing
                    p0.startReplaceableGroup(1196157515)
                    // The group stays empty but is still started and ended, so every branch keeps
                    // the same group structure.
                    p0.endReplaceableGroup()
                }
            }
        }
        else {
            // Nothing is emitted, and the output from the previous composition stays in place.
            p0.skipToGroupEnd()
        }
    }
}
