/*
 * Builds the gamepad screen: a top bar, a lazy list of menu entries, and a full-width dialog that
 * is shown while the showGamepad flag is true. The premium flag is read from AppPremiumViewModel
 * and passed to both the top bar actions and the list content. LimitAdViewModel is looked up from
 * MainActivity, so this screen shares that instance with other code that uses the same activity.
 * The list content and the dialog handler receive the same showGamepad state object, so either can
 * change whether the dialog is shown. ConnectDevicePrompt draws a card whose OK and Cancel buttons
 * report true or false. createNavigationItem packs a screen key and its handlers into an
 * AdViewEvent.ActionClick.
 */
package ad.limit.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.base.BaseView
import app.dialog.AppTopBar
import app.dialog.ModelView
import controller.sony.playstation.remote.features.MainActivity
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import controller.sony.playstation.remote.global.premium.AppPremiumViewModel
import navigation2.Navigator
import theme.AppColors
import theme.HeightSpacer
import theme.appTypography
import ads.limit.AdViewEvent
import analytics2.AnalyticRequest
import navigation.ScreenKey
import subscription.SubscriptionArg

/**
 * The default for navigationViewModel casts LocalContext.current to MainActivity. The screen must
 * therefore be hosted by MainActivity, because any other context makes the cast throw
 * ClassCastException.
 */
@Composable
fun GamepadScreen(
    navigator: Navigator,
    navigationViewModel: LimitAdViewModel = viewModel<LimitAdViewModel>(LocalContext.current as MainActivity),
    premiumViewModel: AppPremiumViewModel = viewModel<AppPremiumViewModel>()
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. isPremium
    // is read once per recomposition, so the top bar and the list always get the same value.
    val premiumState by premiumViewModel.premiumState.collectAsStateWithLifecycle()
    val isPremium = premiumState.isPremium

    // remember keeps one MutableState across recompositions, but the state is not saved when the
    // activity is recreated. The state object itself is passed down, not its value, so callees can
    // set it and trigger the check below.
    val showGamepad = remember { mutableStateOf(false) }

    BaseView(
        topBar = {
            AppTopBar(
                navigator = navigator,
                title = "Gamepad",
                actions = {
                    GamepadTopBarActions(navigator, navigationViewModel, isPremium)
                }
            )
        }
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background)
                .padding(horizontal = 16.dp)
        ) {
            LazyColumn {
                GamepadTabContent(
                    isPremium = isPremium,
                    navigationViewModel = navigationViewModel,
                    navigator = navigator,
                    showGamepad = showGamepad
                )
            }
            // Shown when a feature needing a connected device is opened without one
            if (showGamepad.value) {
                // The empty onDismissRequest means back presses and outside taps never close the
                // dialog. usePlatformDefaultWidth = false lets the content choose its own width.
                Dialog(
                    onDismissRequest = {},
                    properties = DialogProperties(usePlatformDefaultWidth = false)
                ) {
                    // The trailing () invokes whatever LimitAdDialogContent returns. The handler
                    // gets the navigator and the same showGamepad state.
                    LimitAdDialogContent(DismissAdPromptHandler(navigator, showGamepad), Modifier)()
                }
            }
        }
    }
}

/**
 * Reports the user's choice through onResult: true for OK and false for Cancel. The caller's
 * modifier comes first, and the outer padding sits outside the clip, so that padding acts as a
 * margin.
 */
@Composable
fun ConnectDevicePrompt(onResult: (Boolean) -> Unit, modifier: Modifier) {
    Column(
        modifier = modifier
            .padding(horizontal = 16.dp, vertical = 32.dp)
            .clip(RoundedCornerShape(24.dp))
            .border(BorderStroke(1.dp, AppColors.border), RoundedCornerShape(24.dp))
            .background(Brush.verticalGradient(listOf(AppColors.gradientStart, AppColors.gradientEnd)))
            .padding(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A height of 160 dp with aspect ratio 1 gives a 160 by 160 dp image. The image is loaded
        // from the app's assets folder.
        ModelView(
            image = "file:///android_asset/icons/ic_gamepad_connect.png",
            modifier = Modifier.height(160.dp).aspectRatio(1f),
        )
        HeightSpacer()
        Text(
            text = "connect your device".uppercase(),
            style = appTypography().title.copy(fontWeight = FontWeight.Bold),
        )
        Text(
            text = "Please connect your devices\nto use the application",
            textAlign = TextAlign.Center,
            style = appTypography().body.copy(color = AppColors.onBackground.copy(alpha = 0.7f)),
        )
        HeightSpacer(16.dp)
        // The clip and the shape both use 40 dp corners, so the ripple and the background follow
        // the same outline.
        Button(
            onClick = { onResult(true) },
            modifier = Modifier.fillMaxWidth().height(56.dp).clip(RoundedCornerShape(40.dp)),
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.primary),
            contentPadding = PaddingValues(vertical = 10.dp),
        ) {
            Text("OK")
        }
        HeightSpacer()
        // aspectRatio comes before fillMaxWidth, so the height follows the available width. For
        // example, a 294 dp wide button is 294 / 6.125 = 48 dp tall. Zero elevation in both states
        // keeps it flat.
        Button(
            onClick = { onResult(false) },
            modifier = Modifier.aspectRatio(6.125f).fillMaxWidth(),
            elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp),
            shape = RoundedCornerShape(40.dp),
            border = BorderStroke(1.dp, AppColors.onBackground.copy(alpha = 0.7f)),
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.surface),
            contentPadding = PaddingValues(vertical = 8.dp),
        ) {
            Text("Cancel")
        }
    }
}

/**
 * The false is always passed as the StatusChangeHandler's last argument. Callers in
 * GamepadTabAction pass a screen-opening callback as onConnectPrompt.
 */
fun createNavigationItem(
    mode: ScreenKey,
    navigator: Navigator,
    analyticsRequest: SubscriptionArg,
    onConnectPrompt: () -> Unit
): AdViewEvent.ActionClick = AdViewEvent.ActionClick(
    mode,
    StatusChangeHandler(onConnectPrompt, navigator, analyticsRequest, false)
)
