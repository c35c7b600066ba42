/*
 * Renders the home header card and chooses its content from the observed connected device. When a
 * device reports connected, a tappable image card shows the device name, a connected badge and a
 * Disconnect label; a tap reports a launch event to the ad view model and then calls
 * onConnect(true). Otherwise an ad banner hosts the connect prompt. A tap there reports the launch
 * event and then applies a navigation item built from the connect screen key, the navigator, the
 * analytics args and an OnConnectWrapper that calls onConnect(false).
 */
package app.home

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import app.devices.ConnectedDeviceStore
import navigation.ScreenKey
import navigation2.Navigator
import ads.limit.AdViewEvent
import ad.limit.ui.createNavigationItem
import app.ads2.AdBanner
import modifiers.clickableItem
import app.dialog.ModelView
import theme.AppTypography
import app.theme.HeightSpacer
import app.theme.WidthSpacer
import app.theme.black
import app.theme.connectedBadgeBackground
import app.theme.connectedIndicator
import subscription.SubscriptionArg

/**
 * onConnect receives true on the connected path and false only through OnConnectWrapper.
 * showBanner is forwarded as the banner's isPremium flag.
 */
@Composable
fun HomeScreen(
    onConnect: (Boolean) -> Unit,
    showBanner: Boolean,
    navigator: Navigator,
    limitAdViewModel: LimitAdViewModel,
) {
    // remember returns the same store-wide MutableState every time, and the by delegate reads its
    // value, so each ConnectedDeviceStore.setDevice call recomposes this screen.
    val device by remember { ConnectedDeviceStore.deviceState }
    // The fixed 375:140 ratio makes the header 140 dp tall at 375 dp width, whichever branch is
    // drawn.
    Box(
        Modifier
            .fillMaxWidth()
            .aspectRatio(375f / 140f)
    ) {
        // Comparing to true treats a null device and a disconnected device alike, so both go to
        // the banner branch.
        if (device?.isConnected == true) {
            // On each tap, the launch event is applied first and onConnect(true) runs after it.
            val onConnectClick: () -> Unit = {
                limitAdViewModel.applyAction(
                    AdViewEvent.EventLaunchApp(HomeConnectClickTracker)
                )
                onConnect(true)
            }
            // Clips the image and overlaid content to 16 dp rounded corners. The whole card is the
            // tap target.
            Box(
                Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .clickableItem(onConnectClick)
            ) {
                // The Box stacks its children in order, so the image is drawn first and the column
                // paints over it.
                ModelView.showModel(
                    "file:///android_asset/images/img_home_connected_header.png",
                    contentScale = ContentScale.Crop
                )
                // Fills the card and centers its two rows vertically, aligned to the start, inside
                // 16 dp side padding.
                Column(
                    Modifier
                        .fillMaxSize()
                        .padding(
                            horizontal = 16.dp
                        ),
                    Arrangement.Center,
                    Alignment.Start
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // device is non-null here, because this branch runs only after
                        // device?.isConnected was true in the same composition.
                        Text(
                            device!!.name,
                            style = AppTypography.seventeenBlack().copy(color = black, fontWeight = FontWeight.Bold)
                        )
                        WidthSpacer(
                            widthInDp = 12.dp
                        )
                        // The badge holds a 4 dp indicator dot, a 4 dp gap and the label, all on a
                        // background with 7 dp rounded corners.
                        Row(
                            Modifier
                                .background(connectedBadgeBackground, RoundedCornerShape(7.dp))
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                Modifier
                                    .size(4.dp)
                                    .background(connectedIndicator, CircleShape)
                            )
                            WidthSpacer(
                                widthInDp = 4.dp
                            )
                            // Renders as CONNECTED at 9 sp; the copy overrides the font size of
                            // the seventeen-size style.
                            Text(
                                "connected".uppercase(),
                                style = AppTypography.seventeenBlack().copy(
                                    color = black,
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            )
                        }
                    }
                    HeightSpacer(
                        heightInDp = 12.dp
                    )
                    // Has no click handler of its own. A tap on it reaches the card's
                    // clickableItem, which reports the event and calls onConnect(true).
                    Text(
                        "Disconnect",
                        style = AppTypography.fifteenBold().copy(color = black, fontWeight = FontWeight.Bold),
                        modifier = Modifier
                            .clip(RoundedCornerShape(40.dp))
                            .border(BorderStroke(1.5.dp, black), RoundedCornerShape(40.dp))
                            .padding(
                                horizontal = 16.dp,
                                vertical = 8.dp
                            )

                    )
                }
            }
        } else {
            // The same key picks the navigation target and positions the banner ads.
            val screenKey = ScreenKey.CONNECT
            // Applies two actions in order: the launch event with the Alt tracker, then the
            // navigation item carrying the connect/home analytics args and the wrapper that calls
            // onConnect(false).
            val onConnectClick: () -> Unit = {
                limitAdViewModel.applyAction(
                    AdViewEvent.EventLaunchApp(HomeConnectClickTrackerAlt)
                )
                val screenAnalytics = SubscriptionArg("connect", "home")
                limitAdViewModel.applyAction(
                    createNavigationItem(
                        screenKey, navigator,
                        screenAnalytics,
                        OnConnectWrapper(onConnect)
                    )
                )
            }
            // The connect card is passed as the banner's content and centered within it; the whole
            // banner is the tap target.
            AdBanner(
                Modifier
                    .clickableItem(onConnectClick),
                isPremium = showBanner,
                appIdPositionAds = screenKey,
                contentAlignment = Alignment.Center,
                content = connectScreenContent,
            )
        }
    }
}
