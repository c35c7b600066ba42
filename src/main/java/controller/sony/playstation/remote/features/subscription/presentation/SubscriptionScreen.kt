/*
 * Renders a subscription paywall in Compose where the user picks a plan, filters for trial plans,
 * buys, restores, or leaves. SubscriptionScreen sends Load to the view model and draws from its
 * collected uiState. The chosen plan is held locally, and the Continue button sends it to the view
 * model with the current activity as a Purchase action. The app-wide store state is watched so
 * that the screen closes once the user is premium. BottomSection adds a way out, restore and
 * policy links, and terms text read from assets.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import controller.sony.playstation.remote.app.App
import app.remoteconfig.SubscriptionPackage
import controller.ui.findActivity
import images.RemoteIcon
import items.PlanItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import scaffold.AppScaffold
import app.media.clickableSingle
import navigation2.Navigator
import subscription.SubscriptionArg
import subscription.SubscriptionMode
import theme.BackgroundColor
import theme.CardColor
import theme.HorizontalSpacer
import theme.TextColor
import theme.VerticalSpacer
import theme.appTypography

@Composable
fun LinkText(text: String, url: String) {
    val typography = appTypography()
    // The application context is not an Activity, so the intent needs FLAG_ACTIVITY_NEW_TASK or
    // startActivity would throw.
    val context = LocalContext.current.applicationContext
    TextButton(
        onClick = {
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                ContextCompat.startActivity(context, intent, null)
            } catch (e: Exception) {
                // A failed launch, such as when no app handles the URL, is only printed, so
                // tapping the link never crashes the screen.
                e.printStackTrace()
            }
        }
    ) {
        Text(text = text, color = TextColor, style = typography.body1)
    }
}

@Composable
fun SubscriptionScreen(
    mode: SubscriptionMode = SubscriptionMode.SUBS,
    model: SubscriptionViewModel = hiltViewModel(),
    pending: SubscriptionArg? = null,
    navController: Navigator
) {
    // The constant key runs this once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
        model.applyAction(SubscriptionAction.Load)
    }
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Keyed on the argument, so each new pending value is copied into the view model, and a null
    // value clears it.
    LaunchedEffect(pending) {
        model.pendingPurchase = pending
    }
    val activity = LocalContext.current.findActivity()
    val storekitState = App.app.storeState.collectAsStateWithLifecycle()
    // The negated flag is the key, so the effect reruns whenever premium status changes and also
    // runs on first composition. If the user is already premium on entry, the screen closes at
    // once.
    LaunchedEffect(!storekitState.value.isPremium) {
        // Leave the screen once the purchase has gone through
        if (storekitState.value.isPremium) {
            navController.navigateUp()
        }
    }
    val listState = rememberLazyListState()
    // Scrolls 180 px down on entry, and the effect below adds another 220 px.
    LaunchedEffect(true) {
        listState.animateScrollBy(180f)
    }
    var selectedPlan by remember { mutableStateOf<SubscriptionPackage?>(null) }
    // Runs whenever the package list changes and resets the choice to the first package, dropping
    // any earlier pick. An empty list leaves the previous choice in place.
    LaunchedEffect(uiState.subPackages) {
        if (uiState.subPackages.isNotEmpty()) {
            selectedPlan = uiState.subPackages.first()
        }
    }
    val scope = rememberCoroutineScope()
    var showCloseButton by remember { mutableStateOf(false) }
    // The close button appears only after the 220 px scroll finishes and a further 2000 ms pass.
    // It stays hidden until then, so the only other way out is the limited-version link.
    LaunchedEffect(true) {
        // Scroll a bit further, then reveal the close button after a short delay
        scope.launch {
            listState.animateScrollBy(220f)
            delay(2000L)
            showCloseButton = true
        }
    }
    AppScaffold { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().background(BackgroundColor)) {
            LazyColumn(state = listState) {
                item {
                    // Pushes the first plan below the scaffold's top inset, because the list
                    // otherwise draws under it.
                    Spacer(modifier = Modifier.padding(top = innerPadding.calculateTopPadding()))
                }
                item {
                    PlanList(
                        list = uiState.subPackages,
                        selected = selectedPlan,
                        onSelect = { selectedPlan = it }
                    )
                }
                item {
                    // Free trial switch: on, only the plans with trial days are listed.
                    val onToggleTrial = remember(model) { ToggleTrialFilterCallback(model) }
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(text = "Enable Free Trial", color = TextColor, style = appTypography().subtitle1)
                        // The switch shows the view model's flag and ignores the new checked
                        // value, so each change simply calls the toggle callback.
                        Switch(checked = uiState.isFilterTrialPackage, onCheckedChange = { onToggleTrial() })
                    }
                }
                item {
                    // With no plan chosen, for example while the list is still empty, tapping does
                    // nothing.
                    Button(onClick = { selectedPlan?.let { plan -> model.applyAction(SubscriptionAction.Purchase(plan, activity)) } }) {
                        Text(text = "Continue")
                    }
                }
                item {
                    BottomSection(model, navController)
                }
            }
            // Declared after the list inside the same Box, so the button is drawn over the list
            // content.
            AnimatedVisibility(visible = showCloseButton) {
                IconButton(onClick = { navController.navigateUp() }) {
                    Icon(Icons.Default.Close, contentDescription = null, tint = TextColor)
                }
            }
        }
    }
}

/**
 * The title is passed only to RemoteIcon, so just the subtitle appears as text. The bottom spacing
 * is padding applied after the background, so the card color fills that space too.
 */
@Composable
fun TitleWithSubtitle(
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    bottomSpacing: Dp = 0.dp
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(CardColor)
            .padding(start = 20.dp, bottom = bottomSpacing),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RemoteIcon(title, Modifier.size(30.dp))
        HorizontalSpacer(12.dp)
        Text(
            text = subtitle,
            style = appTypography().subtitle2.copy(color = TextColor)
        )
    }
}

@Composable
fun BottomSection(
    viewModel: SubscriptionViewModel,
    navigator: Navigator
) {
    Column(
        modifier = Modifier.padding(horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Leaves the paywall the same way as the close button, by navigating up.
        Text(
            text = "Continue limited version",
            modifier = Modifier
                .clickableSingle { navigator.navigateUp() }
                .padding(8.dp),
            style = appTypography().subtitle1.copy(
                color = TextColor,
                textDecoration = TextDecoration.Underline
            )
        )
        VerticalSpacer()
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Restore calls the view model directly instead of going through applyAction.
            TextButton(onClick = { viewModel.restorePurchases() }) {
                Text(text = "Restore purchases", color = TextColor, style = appTypography().body1)
            }
            Text(text = "|", color = TextColor, style = appTypography().subtitle1)
            LinkText("Term of use", "https://company.example/policies/#tos")
            Text(text = "|", color = TextColor, style = appTypography().subtitle1)
            LinkText("Privacy Policy", "https://company.example/policies/")
        }
        VerticalSpacer()
        val context = LocalContext.current
        // The asset is opened and read on the calling thread each time BottomSection composes,
        // because the result is not remembered. use closes the reader after the read.
        val terms = context.assets.open("text/subscription_tos.txt").bufferedReader().use { it.readText() }
        Text(
            text = terms,
            modifier = Modifier.padding(horizontal = 8.dp),
            style = appTypography().body1.copy(color = TextColor, fontSize = 12.sp)
        )
        VerticalSpacer(64.dp)
    }
}

@Composable
fun PlanList(
    list: List<SubscriptionPackage>,
    selected: SubscriptionPackage?,
    onSelect: (SubscriptionPackage) -> Unit
) {
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 24.dp)) {
        // A plan is highlighted by == against the selected one, so SubscriptionPackage equality
        // decides which rows appear selected.
        list.mapIndexed { index, plan ->
            Box {
                // Only the selected plan gets true as the first argument.
                PlanItem(plan == selected, plan, { onSelect(plan) })
            }
        }
    }
}
