/*
 * Shows a cast screen where the user connects to a TV and then picks a kind of media to send to
 * it. On entry it starts a device scan and keeps the connected device in the view model state. The
 * header switches between a connect prompt and the connected device's name with a disconnect
 * button, and below it sits one tile per media type. A tile click first records the clicked type,
 * then checks the matching read permission. If the permission is held it navigates at once;
 * otherwise the permission launcher's result callback uses the recorded type to navigate, or
 * raises a flag that opens a dialog leading to the app's settings page.
 */
package app.tvcast.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import co.garrebex.fluttv.community.Device
import co.garrebex.mladkit.MLAdKit
import controller.sony.playstation.remote.features.tvcast.presentation.TVCastViewModel
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import controller.sony.playstation.remote.global.premium.AppPremiumViewModel
import ads.limit.BannerAdSection
import app.ads2.AdBanner
import app.nav.destinations.CastAudioScreen
import app.nav.destinations.CastVideoScreen
import app.nav.destinations.TelevisionDevicesViewDestination
import app.nav.destinations.ImageLocalCastDestination
import dialog.PermissionDeniedDialog
import image.AssetImage
import navigation.ScreenKey
import app.media2.MediaType
import modifier.noRippleClickable
import navigation2.Navigator
import app.base.AppScaffold
import theme.Accent
import theme.ButtonBackground
import theme.GradientEnd
import theme.GradientStart
import theme.HorizontalSpacer
import theme.Primary
import theme.StatusBackground
import theme.StatusDot
import theme.VerticalSpacer
import theme.appTypography

/**
 * The three view models default to Hilt-provided instances, so callers normally pass only the
 * navigator. All screen state is held here and passed down to the stateless header and tiles as
 * values and callbacks.
 */
@Composable
fun TVCastView(
    navigator: Navigator, model: TVCastViewModel = hiltViewModel(),
    premiumViewModel: AppPremiumViewModel = hiltViewModel(),
    limitAdViewModel: LimitAdViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // Reading the collected State's value during composition means the screen recomposes when the
    // premium flag changes, and the new value reaches the ad banner in the header.
    val premium = premiumViewModel.premiumState.collectAsStateWithLifecycle().value.isPremium
    // With the Unit key this runs once each time the screen enters composition. The scan is
    // started first because the collect call after it keeps this coroutine busy while the screen
    // is shown.
    LaunchedEffect(Unit) {
        model.scanSsdpDevices()
        // Follows the connected TV into the state for as long as the screen is shown.
        GetConnectedCollector(model).collect()
    }
    // appState.device is read when a click happens, so a device connected later is passed to
    // CastAudioScreen.
    val appState by model.state.collectAsStateWithLifecycle()

    // Kept as a MutableState rather than a delegated var, so the whole holder can be handed to
    // PermissionDeniedDialog, which can then clear it itself.
    val isPermissionDenial = remember { mutableStateOf(false) }

    // Remembers the last clicked tile because the permission callback receives only a Boolean and
    // could not otherwise tell which destination to open. It is null until the first click, and
    // the callback then does nothing.
    var mediaType by remember {
        mutableStateOf<MediaType?>(null)
    }

    // This callback runs only when a permission had to be requested, not when it was already held.
    // Its mapping from type to destination mirrors the one in the tile click, so a new destination
    // must be added to both.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        if (isGranted) {
            when (mediaType) {
                MediaType.IMAGE -> navigator.navigate(ImageLocalCastDestination)
                // The device type is null when no TV is connected, and is then passed on as null.
                MediaType.AUDIO -> navigator.navigate(CastAudioScreen(deviceType = appState.deviceConnected?.deviceType))
                MediaType.VIDEO -> navigator.navigate(CastVideoScreen)
                null -> Unit
            }
        } else {
            // A refusal only sets the flag; the dialog block below reacts to it on the next
            // composition.
            isPermissionDenial.value = true
        }
    }

    AppScaffold { _ ->
        Column(modifier = Modifier.fillMaxSize()) {
            CastConnectionContent(
                onHelp = ShowPermissionsAll(navigator),
                onBack = { navigator.navigateUp() },
                onConnect = ConnectTvCastAction(limitAdViewModel, navigator),
                onDisconnect = { model.repository.disconnect() },
                deviceConnected = appState.deviceConnected,
                premium = premium,
            )
            // Builds one tile per MediaType entry, in the enum's declaration order.
            MediaType.values().forEach { type ->
                CastTypeTitle(
                    onClick = { clickedType ->
                        mediaType = clickedType
                        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            when (clickedType) {
                                MediaType.IMAGE -> Manifest.permission.READ_MEDIA_IMAGES
                                MediaType.VIDEO -> Manifest.permission.READ_MEDIA_VIDEO
                                MediaType.AUDIO -> Manifest.permission.READ_MEDIA_AUDIO
                            }
                        } else {
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        }
                        requestPermissionIfNeeded(permission, context, launcher) {
                            when (clickedType) {
                                MediaType.IMAGE -> navigator.navigate(ImageLocalCastDestination)
                                MediaType.AUDIO -> navigator.navigate(CastAudioScreen(deviceType = appState.deviceConnected?.deviceType))
                                MediaType.VIDEO -> navigator.navigate(CastVideoScreen)
                            }
                        }
                    },
                    type = type,
                )
            }
            VerticalSpacer(12.dp)
            BannerAdSection()
        }
    }
    if (isPermissionDenial.value) {
        // Lets the user grant the permission from the app's system settings page
        PermissionDeniedDialog(isPermissionDenial) {
            // Runs before the settings page is opened, so it takes place before the app leaves the
            // foreground.
            MLAdKit.preventShowAppOpenAd()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The cast requires the composition's context to be an Activity; any other Context
            // throws ClassCastException here.
            val activity  = context as Activity
            // This builds a "package:" URI with the app's package name, which the details-settings
            // action uses to open this app's own page.
            val uri = Uri.fromParts("package", activity.packageName, null)
            intent.data = uri
            activity.startActivity(intent)
        }
    }

}

/**
 * Draws one clickable media tile and reports its own type back through onClick. Because both when
 * blocks are exhaustive over MediaType, a new entry will not compile until it has a title and an
 * icon.
 */
@Composable
fun CastTypeTitle(onClick: (MediaType) -> Unit, type: MediaType) {
    val title: String = when(type) {
        MediaType.IMAGE -> "Cast Image"
        MediaType.VIDEO -> "Cast Video"
        MediaType.AUDIO -> "Cast Music"
    }
    // Modifier order sets the size first: the outer padding, then full width, then height equal to
    // width divided by 4.0833. On a 360dp screen that gives a width of 328dp and a height of about
    // 80dp, which matches the 80dp icon. The click handler is placed before the inner padding, so
    // the padded area is clickable too.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
            .fillMaxWidth()
            .aspectRatio(4.0833335f)
            .clip(RoundedCornerShape(24.dp))
            .border(1.dp, Brush.linearGradient(listOf(Primary, Primary)), RoundedCornerShape(24.dp))
            .background(Primary)
            .noRippleClickable { onClick(type) }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = title,
            style = appTypography().bodySmall.copy(fontWeight = FontWeight.Bold)
        )

        val resourcePathIcon = when(type) {
            MediaType.IMAGE -> "file:///android_asset/icons/ic_cast_image.png"
            MediaType.VIDEO -> "file:///android_asset/icons/ic_cast_video.png"
            MediaType.AUDIO -> "file:///android_asset/icons/ic_cast_music.png"
        }

        AssetImage(
            resourcePathIcon,
            Modifier.size(80.dp)
        )
    }
}

/**
 * Renders the header from deviceConnected alone. When it is null, the header shows the connect
 * prompt with the connect button inside an ad banner. Otherwise it shows the device name, a status
 * badge and a disconnect button.
 */
@Composable
fun CastConnectionContent(
    onHelp: () -> Unit,
    onBack: () -> Unit,
    onConnect: () -> Unit,
    onDisconnect: () -> Unit,
    deviceConnected: Device?,
    premium: Boolean,
) {

    // The background image uses FillBounds to stretch into this box, whose height is width divided
    // by 1.552174. A 360dp width gives a height of about 232dp.
    Box(modifier = Modifier.aspectRatio(1.552174f)) {
        val imagePath = if (deviceConnected == null) {
            "file:///android_asset/images/img_disconnect_cast.png"
        } else {
            "file:///android_asset/images/img_connect_cast.png"
        }
        AssetImage(
            imagePath,
            Modifier.fillMaxSize(),
            ContentScale.FillBounds
        )

        Column(modifier = Modifier.padding(horizontal = 16.dp)) {
            VerticalSpacer(20.dp)
            // SpaceBetween pushes the back button to the left edge and the help button to the
            // right edge, with the title between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                AssetImage(
                    "file:///android_asset/icons/ic_chevron_left.png",
                    Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Primary, RoundedCornerShape(8.dp))
                        .noRippleClickable { onBack() }
                        .padding(8.dp)
                )
                Text(
                    text = "Cast",
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = appTypography().bodySmall.copy(fontWeight = FontWeight.Bold)
                )
                AssetImage(
                    "file:///android_asset/icons/ic_question.png",
                    Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Primary, RoundedCornerShape(8.dp))
                        .noRippleClickable { onHelp() }
                        .padding(8.dp)
                )
            }
            VerticalSpacer(50.dp)
            if (deviceConnected == null) {
                Text(
                    text = "Connect\nyour device",
                    style = appTypography().bodyMedium.copy(
                        brush = Brush.linearGradient(listOf(GradientStart, GradientEnd)),
                        fontSize = 20.sp
                    )
                )
                VerticalSpacer(12.dp)
                // The connect button is passed as this banner's content, with onConnect as its
                // retry callback; the banner also receives the premium flag and this screen's ad
                // key.
                AdBanner(
                    isPremium = premium,
                    appIdPositionAds = ScreenKey.TV_CAST_CONNECT
                ) {
                    ConnectButtonContent(onRetry = onConnect)
                }
            } else {
                Row {
                    // Names longer than 15 characters are cut to their first 15 characters plus
                    // "...". For example, "Living Room Television" (22 characters) becomes "Living
                    // Room Tel...". A name of exactly 15 characters is shown whole.
                    val deviceName = if (deviceConnected.name.length>15) deviceConnected.name.take(15) +"..." else deviceConnected.name
                    Text(
                        text = deviceName,
                        style = appTypography().bodyMedium.copy(color = Primary, fontSize = 20.sp)
                    )
                    HorizontalSpacer(12.dp)
                    Row(
                        modifier = Modifier
                            .background(StatusBackground, RoundedCornerShape(7.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Box(
                            modifier = Modifier
                                .size(4.dp)
                                .background(StatusDot, CircleShape)
                        )
                        HorizontalSpacer(4.dp)
                        Text(
                            text = "CONNECTED",
                            style = appTypography().bodySmall.copy(
                                color = Primary,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold
                            )
                        )
                    }
                }
                VerticalSpacer(12.dp)
                // A fixed 40dp height with aspect ratio 2.75 gives a 110dp wide pill. Clip,
                // background and border all use the same 40dp corner shape, so the edges line up.
                Box(
                    modifier = Modifier
                        .height(40.dp)
                        .aspectRatio(2.75f)
                        .clip(RoundedCornerShape(40.dp))
                        .background(ButtonBackground)
                        .border(BorderStroke(1.dp, Accent), RoundedCornerShape(40.dp))
                        .noRippleClickable { onDisconnect() },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Disconnect",
                        style = appTypography().bodyMedium.copy(
                            color = Accent,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }
    }

}


// request permission
fun requestPermissionIfNeeded(
    permission: String,
    context: Context,
    launcher: ManagedActivityResultLauncher<String, Boolean>?,
    onGranted: () -> Unit
) {
    // onGranted runs synchronously only if the permission is already held. Otherwise the result
    // goes to the launcher's own callback, and onGranted is never called.
    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
        onGranted()
    } else {
        // With a null launcher and no permission, nothing happens: there is no request, no
        // callback and no dialog.
        launcher?.launch(permission)
    }
}
