/*
 * Builds a Compose row for the TOP_GAMEPAD_INSTRUCTION ad position: an AdBanner whose content is a
 * clickable question icon, followed, only when showGamepad is false, by a spacer and a second icon
 * that opens the subscription screen. The same Navigator, held in analytics, serves both click
 * paths. The question icon passes the result of createNavigationItem to the view model's
 * applyAction, with a callback that navigates to the instructions route using LoginMethod.All. The
 * second icon navigates straight to the subscription route with a SubscriptionArg marked
 * "user_action". showGamepad is also passed to AdBanner as isPremium, so one boolean drives both
 * the banner and whether the trailing icon appears.
 */
package ad.limit.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ads2.AdBanner
import app.dialog.ModelView
import app.instruction.LoginMethod
import app.media.clickableSingle
import app.nav.destinations.InstructionsDestination
import app.nav.destinations.SubscriptionScreenDestination
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation.ScreenKey
import navigation2.Navigator
import subscription.SubscriptionArg
import theme.AppColors
import theme.WidthSpacer

/**
 * All three constructor values are read-only and are read on every composition of invoke, so a new
 * instance is needed to change them.
 */
internal class LimitAdContent(
    private val analytics: Navigator,
    private val viewModel: LimitAdViewModel,
    private val showGamepad: Boolean,
) {
    /**
     * Calling the instance like a function emits the row, so it can only be invoked from a
     * composable context.
     */
    @Composable
    operator fun invoke() {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The trailing lambda is the banner's content slot, and iconSize is passed as a raw
            // Float rather than a Dp.
            AdBanner(
                isPremium = showGamepad,
                appIdPositionAds = ScreenKey.TOP_GAMEPAD_INSTRUCTION,
                iconSize = 9f,
            ) {
                    // The modifier order is size, clip, background with the same 8 dp shape, click
                    // handling, then padding. Because padding comes last, the 8 dp inset sits
                    // inside the clickable 32 dp box and leaves the image 16 dp across.
                    ModelView.showModel(
                        model = "file:///android_asset/icons/ic_question.png",
                        modifier =
                            Modifier
                                .size(32.dp)
                                .clip(RoundedCornerShape(8.dp))
                                .background(AppColors.primary, RoundedCornerShape(8.dp))
                                .clickableSingle(
                                    onClick = {
                                        viewModel.applyAction(
                                            createNavigationItem(
                                                mode =
                                                    ScreenKey.TOP_GAMEPAD_INSTRUCTION,
                                                navigator = analytics,
                                                analyticsRequest =
                                                    SubscriptionArg(
                                                        "gamepad",
                                                        "instruction",
                                                    ),
                                                onConnectPrompt = {
                                                    analytics.navigate(
                                                        InstructionsDestination.toRoute(
                                                            loginMethod = LoginMethod.All,
                                                        ),
                                                    )
                                                },
                                            ),
                                        )
                                    },
                                ).padding(8.dp),
                    )
            }
            // When showGamepad is true the row ends right after the banner, with no gap.
            if (!showGamepad) {
                WidthSpacer(spacing = 8.dp)
            }
            // This icon is 36 dp with no clip, background or padding, unlike the 32 dp question
            // icon.
            if (!showGamepad) {
                ModelView.showModel(
                    model = "file:///android_asset/icons/ic_gamepad_crow.png",
                    modifier =
                        Modifier
                            .size(36.dp)
                            .clickableSingle(
                                onClick =
                                    remember(analytics) {
                                        {
                                            // The source value "user_action" sets this path apart
                                            // from the "instruction" value sent through
                                            // applyAction above. The enclosing remember, keyed on
                                            // analytics, keeps one lambda instance across
                                            // recompositions until a different Navigator is
                                            // passed.
                                            analytics.navigate(
                                                SubscriptionScreenDestination
                                                    .buildRoute(
                                                        arg =
                                                            SubscriptionArg("gamepad", "user_action"),
                                                    ),
                                            )
                                        }
                                    },
                            ),
                )
            }
        }
    }
}
