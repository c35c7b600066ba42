/*
 * Builds the gamepad tab: four parallel lists, all indexed by a mode's position, give each row its
 * ad key, analytics name, title and icon, and GamepadTabContent adds one AdBanner-wrapped row per
 * index to a LazyColumn. gamepadModeKey and gamepadModeName let other code read a mode's key and
 * name by that same row index, so the four lists must keep the same length and order.
 * GamepadTopBarActions renders the tab's top bar actions.
 */
package ad.limit.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ads2.AdBanner
import coil.compose.AsyncImage
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import navigation.ScreenKey
import navigation2.Navigator
import theme.AppColors

/** The four gamepad modes in list order: their ad keys, analytics names, titles and icons. */
private val gamepadModeKeys = listOf(ScreenKey.REMOTE_PLAY, ScreenKey.CONTROLLER, ScreenKey.MAPPING, ScreenKey.LAYOUT)
private val gamepadModeNames = listOf("remote_play", "controller", "mapping", "layout")
private val gamepadModeTitles = listOf("Remote Play", "Controller", "Mapping", "Layout")
private val gamepadModeIcons = listOf(
    "file:///android_asset/icons/ic_gamepad_remote_play.png",
    "file:///android_asset/icons/ic_gamepad_mode.png",
    "file:///android_asset/icons/ic_gamepad_mapping.png",
    "file:///android_asset/icons/ic_gamepad_layout.png",
)

/**
 * The index must be 0 to 3; any other value throws IndexOutOfBoundsException, since the list
 * lookup has no check.
 */
fun gamepadModeKey(index: Int): ScreenKey = gamepadModeKeys[index]
fun gamepadModeName(index: Int): String = gamepadModeNames[index]

/**
 * One row per gamepad mode (title left, icon right, crown badge where remote config makes the mode
 * premium-only); a tap goes through GamepadTabAction. A 100 dp gap ends the list.
 */
fun LazyListScope.GamepadTabContent(
    isPremium: Boolean,
    navigationViewModel: LimitAdViewModel,
    navigator: Navigator,
    showGamepad: MutableState<Boolean>,
) {
    // The row count comes from gamepadModeKeys alone, so a shorter titles or icons list would
    // throw when its missing row composes.
    items(gamepadModeKeys.size) { index ->
        AdBanner(
            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
            isPremium = isPremium,
            appIdPositionAds = gamepadModeKey(index),
        ) {
            // clip comes before clickable so the press ripple stays inside the 24 dp rounded
            // corners. The inner padding comes after clickable, so the whole padded area takes
            // taps.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(24.dp))
                    .border(1.dp, AppColors.surface, RoundedCornerShape(24.dp))
                    .background(AppColors.surface.copy(alpha = 0.7f), RoundedCornerShape(24.dp))
                    .clickable(onClick = GamepadTabAction(index, navigationViewModel, navigator, showGamepad))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(gamepadModeTitles[index], fontWeight = FontWeight.Bold)
                // Icons load from the APK's assets through Coil. contentDescription is null, so
                // screen readers get only the title text.
                AsyncImage(model = gamepadModeIcons[index], contentDescription = null, modifier = Modifier.size(64.dp))
            }
        }
    }
    item { Spacer(Modifier.height(100.dp)) }
}

/** The top bar's help and crown icons (LimitAdContent); the crown shows for non-premium users. */
@androidx.compose.runtime.Composable
fun GamepadTopBarActions(navigator: Navigator, navigationViewModel: LimitAdViewModel, isPremium: Boolean) {
    // LimitAdContent returns a composable function, which the trailing () calls right away in this
    // composition.
    LimitAdContent(navigator, navigationViewModel, isPremium)()
}
