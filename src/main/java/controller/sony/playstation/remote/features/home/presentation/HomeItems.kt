package controller.sony.playstation.remote.features.home.presentation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads2.AdBanner
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import designsystem.AppColors
import designsystem.VerticalSpacer
import designsystem.appTypography
import images.AssetImage
import modifiers.clickableItem
import navigation2.Navigator
import remote.control.RemoteMode

/**
 * The home grid (what HomeGridContent, HomeGridItems and HomeItemContent build in compiled form):
 * one card per RemoteMode, in declaration order, each under the premium crown of its screen key,
 * then a trailing 20dp spacer item.
 */
fun LazyGridScope.homeItems(
    navigator: Navigator,
    limitAdViewModel: LimitAdViewModel,
    onItemClick: (RemoteMode) -> Unit,
    isPremium: Boolean,
) {
    items(RemoteMode.values().size) { index ->
        val mode = RemoteMode.values()[index]
        AdBanner(isPremium = isPremium, appIdPositionAds = mode.toDeviceMode()) {
            HomeItemCard(limitAdViewModel, mode, navigator, onItemClick)
        }
    }
    item { VerticalSpacer(20.dp) }
}

/**
 * One square card with title, subtitle and icon; a tap goes through AdGatedSelectLambda. The
 * border is the card colour, the fill the same colour at 0.7 alpha, all with one 24dp radius.
 */
@Composable
private fun HomeItemCard(
    viewModel: LimitAdViewModel,
    category: RemoteMode,
    navigator: Navigator,
    onSelect: (RemoteMode) -> Unit,
) {
    val shape = RoundedCornerShape(24.dp)
    val cardColor = AppColors.WarmCharcoal
    val onClick = remember(viewModel, category, navigator, onSelect) {
        AdGatedSelectLambda(viewModel, category, navigator, onSelect)
    }
    Column(
        Modifier.aspectRatio(1f)
            .clip(shape)
            .border(1.dp, cardColor, shape)
            .background(cardColor.copy(alpha = 0.7f), shape)
            .clickableItem(onClick)
            .padding(16.dp)
    ) {
        val title = when (category) {
            RemoteMode.Gamepad -> "Gamepad"
            RemoteMode.GameStore -> "Game Store"
            RemoteMode.TvRemote -> "TV Remote"
            RemoteMode.TvCast -> "TV Cast"
        }
        Text(title, style = appTypography().baseTextStyle.copy(fontWeight = FontWeight.Bold))
        VerticalSpacer(8.dp)
        val subtitle = when (category) {
            RemoteMode.Gamepad -> "Remote Play &\nController"
            RemoteMode.GameStore -> "Explore, shop & play\ninstantly"
            RemoteMode.TvRemote -> "Control your TV with ease"
            RemoteMode.TvCast -> "Cast videos to your TV seamlessly"
        }
        Text(
            subtitle,
            style = appTypography().baseTextStyle.copy(
                color = AppColors.TextSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Normal
            )
        )
        VerticalSpacer(8.dp)
        val iconPath = when (category) {
            RemoteMode.Gamepad -> "file:///android_asset/icons/ic_feature_gamepad.png"
            RemoteMode.GameStore -> "file:///android_asset/icons/ic_feature_gamestore.png"
            RemoteMode.TvRemote -> "file:///android_asset/icons/ic_feature_remote.png"
            RemoteMode.TvCast -> "file:///android_asset/icons/ic_feature_tvcast.png"
        }
        AssetImage(iconPath, Modifier.align(Alignment.CenterHorizontally).size(64.dp))
    }
}

/**
 * The docked centre button (the voice/AI tab): logs bottom_ai_click and, as the feature is not
 * there yet, shows the "coming soon" toast.
 */
fun openRemote(context: Context) {
    BottomAiClickTracker(false)
    ComingSoonToastAction(context).invoke()
}
