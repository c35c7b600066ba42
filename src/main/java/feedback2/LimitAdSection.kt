/*
 * Draws the top bar as a row with a menu icon and a help icon, each inside an AdBanner for its
 * screen key, plus a gamepad icon for non-premium users that opens the subscription screen. Each
 * tap runs an action object built from the screen name, view model and navigator. On the home
 * screen, each action logs a click event first.
 */
package feedback2

import ads.limit.AdViewEvent
import navigation.ScreenKey
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ads2.AdBanner
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import designsystem.HorizontalSpace
import designsystem.IconBackground
import app.nav.destinations.SubscriptionScreenDestination
import images.ImageView
import modifiers.noRippleClickable
import navigation2.Navigator
import subscription.SubscriptionArg

@Composable
fun LimitAdSection(
    navigator: Navigator,
    screen: String = "home",
    isPremium: Boolean,
    viewModel: LimitAdViewModel = hiltViewModel()
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AdBanner(
            isPremium = isPremium,
            appIdPositionAds = ScreenKey.TOP_MENU,
            iconSize = 9f
        ) {
            ImageView(
                "file:///android_asset/icons/ic_menu.png",
                Modifier.size(32.dp)
                    .noRippleClickable(HomeMenuClickAction(screen, viewModel, navigator))
            )
        }
        // The weight-1 spacer takes all leftover width, which pushes the help and gamepad icons to
        // the right edge.
        Spacer(Modifier.weight(1f))
        AdBanner(
            isPremium = isPremium,
            appIdPositionAds = ScreenKey.TOP_INSTRUCTION,
            iconSize = 9f
        ) {
            // Modifier order matters here: clip, background and the click area all cover the full
            // 32 dp box, and the padding comes last, so the icon art is inset to 16 dp inside the
            // rounded background.
            ImageView(
                "file:///android_asset/icons/ic_question.png",
                Modifier.size(32.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(IconBackground, RoundedCornerShape(8.dp))
                    .noRippleClickable(InstructionMenuAction(screen, viewModel, navigator))
                    .padding(8.dp)
            )
        }
        // The gap and the gamepad icon both test the same flag, so they appear or disappear
        // together.
        if (!isPremium) {
            HorizontalSpace(width = 8.dp)
        }

        if (!isPremium) {
            ImageView(
                "file:///android_asset/icons/ic_gamepad_crow.png",
                Modifier
                    .size(40.dp)
                    .noRippleClickable(GamepadClickAction(screen, viewModel, navigator))
            )
        }
    }
}

/**
 * Unlike the menu and help actions, this one navigates directly instead of sending a navigation
 * item through the view model, and it tags the subscription route with a "user_action" source.
 */
private class GamepadClickAction(
    private val screen: String,
    private val viewModel: LimitAdViewModel,
    private val navigator: Navigator
) : () -> Unit {
    override fun invoke() {
        if (screen == "home") {
            viewModel.sendEvent(AdViewEvent.EventLaunchApp(HomePremiumClickLogger))
        }

        navigator.navigate(
            SubscriptionScreenDestination.buildRoute(
                SubscriptionArg(
                    screen,
                    "user_action"
                )
            )
        )
    }
}
