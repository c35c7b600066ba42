/*
 * Adds one lazy-list item holding the whole subscription screen: a stretched background image with
 * a bottom-aligned column of benefits, a free-trial switch, the package list, a purchase button
 * and the view model's bottom section. Everything shown is derived from uiState and
 * selectedPlanState at composition time, so a new state value recomposes the item with the new
 * switch position, packages and button label. Taps go only to the view model: toggleFreeTrial,
 * selectPackage and purchase, the last two with the given activity. The code shown never writes
 * selectedPlanState; it only reads it.
 */
package controller.sony.playstation.remote.features.subscription.presentation

import app.discovery.LoadingView
import android.app.Activity
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.remoteconfig.SubscriptionPackage
import navigation2.Navigator
import subscription.ui.SubscriptionState
import app.media.clickableWithoutRipple
import app.dialog.AssetImage
import theme.AccentEnd
import theme.AccentStart
import theme.AppTypography
import theme.BorderColor
import theme.InactiveColor
import theme.KnobGradientEnd
import theme.PrimaryColor
import theme.VerticalSpacer

/**
 * Extension on LazyListScope so a caller's LazyColumn can host the screen; paddingValues is
 * applied to the inner column only, not to the background image.
 */
fun LazyListScope.SubscriptionLazyListScope(
    paddingValues: PaddingValues,
    viewModel: SubscriptionViewModel,
    actions: Navigator,
    uiState: State<SubscriptionState>,
    selectedPlanState: MutableState<SubscriptionPackage?>,
    activity: Activity
) {
    // A single item with no key, so the whole screen scrolls as one unit rather than as separate
    // rows.
    item {
        Box(modifier = Modifier.fillMaxSize()) {
            // FillBounds stretches the image to the box on both axes without keeping its aspect
            // ratio.
            AssetImage(
                "file:///android_asset/images/img_bg_subs.png",
                Modifier.fillMaxSize(),
                ContentScale.FillBounds
            )
            // Bottom alignment keeps the content anchored to the lower edge of the box with the
            // background image behind it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingValues)
                    .align(Alignment.BottomCenter)
            ) {
                // Empty area that keeps the header of the background image visible
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(1.6304348f),
                    contentAlignment = Alignment.Center
                ) {
                }
                VerticalSpacer(16.dp)
                // The width fills the column and the height follows the ratio; for example, a 360
                // dp wide column gives a benefit panel about 111 dp tall.
                Box(
                    modifier = Modifier
                        .aspectRatio(3.24f)
                        .fillMaxWidth()
                ) {
                    AssetImage(
                        "file:///android_asset/images/bg_subs_benefit.png",
                        contentScale = ContentScale.FillBounds
                    )
                    // The benefit image and this column both fill the same box, so the grid is
                    // drawn on top of the image.
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Each row takes weight 1f, so the two rows split the panel height
                        // equally, and each BenefitItem's weight 1f splits a row's width in half,
                        // giving a 2 by 2 grid.
                        Row(modifier = Modifier.weight(1f)) {
                            BenefitItem(
                                "file:///android_asset/icons/ic_benefit_remote.png",
                                "Remote controller\nfrom phone",
                                Modifier.weight(1f)
                            )
                            BenefitItem(
                                "file:///android_asset/icons/ic_benefit_cast.png",
                                "Cast & Remote\nfor TV",
                                Modifier.weight(1f)
                            )
                        }
                        Row(modifier = Modifier.weight(1f)) {
                            // This row passes an extra 30.dp argument that the first row leaves to
                            // BenefitItem's default.
                            BenefitItem(
                                "file:///android_asset/icons/ic_benefit_ads.png",
                                "100% Ads Free",
                                Modifier.weight(1f),
                                30.dp
                            )
                            BenefitItem(
                                "file:///android_asset/icons/ic_benefit_ai.png",
                                "AI assistant",
                                Modifier.weight(1f),
                                30.dp
                            )
                        }
                    }
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The space between the two phrases gets its own span with the same style, so
                    // only the last phrase is bold.
                    Text(
                        text = buildAnnotatedString {
                            withStyle(SpanStyle(color = PrimaryColor, fontSize = 14.sp, fontWeight = FontWeight.Normal)) {
                                append("Are you not sure?")
                            }
                            withStyle(SpanStyle(color = PrimaryColor, fontSize = 14.sp, fontWeight = FontWeight.Normal)) {
                                append(" ")
                            }
                            withStyle(SpanStyle(color = PrimaryColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)) {
                                append("Enable Free Trial")
                            }
                        }
                    )
                    // Free trial switch: the knob sits at the end while the trial is enabled
                    val trackColors = if (uiState.value.isFreeTrialEnabled) {
                        // The track always gets a two-colour list; when the trial is off, the same
                        // colour is repeated, so the gradient brush draws a flat fill.
                        listOf(AccentStart, AccentEnd)
                    } else {
                        listOf(InactiveColor.copy(alpha = 0.5f), InactiveColor.copy(alpha = 0.5f))
                    }
                    val borderColor = if (uiState.value.isFreeTrialEnabled) {
                        PrimaryColor.copy(alpha = 0.5f)
                    } else {
                        BorderColor
                    }
                    // Clip comes before background so the gradient follows the rounded shape, and
                    // the click handler covers the whole 48 by 28 dp track, not just the knob.
                    Box(
                        modifier = Modifier
                            .width(48.dp)
                            .height(28.dp)
                            .clip(RoundedCornerShape(28.dp))
                            .background(Brush.horizontalGradient(trackColors))
                            .border(BorderStroke(1.dp, borderColor), RoundedCornerShape(28.dp))
                            .clickableWithoutRipple { viewModel.toggleFreeTrial() },
                        contentAlignment = if (uiState.value.isFreeTrialEnabled) Alignment.CenterEnd else Alignment.CenterStart
                    ) {
                        // The 3 dp padding keeps a gap between the knob and the track edge.
                        Box(
                            modifier = Modifier
                                .padding(3.dp)
                                .width(24.dp)
                                .height(24.dp)
                                .clip(RoundedCornerShape(28.dp))
                                .drawWithContent { drawContent() }
                                .background(Brush.verticalGradient(listOf(PrimaryColor, KnobGradientEnd)))
                        )
                    }
                }
                VerticalSpacer(4.dp)
                // An empty package list is treated as still loading, so the loader replaces the
                // list.
                if (uiState.value.packages.isNotEmpty()) {
                    // Selecting a plan is delegated to the view model together with the activity;
                    // the highlighted plan comes from selectedPlanState.
                    PackageList(
                        uiState.value.packages,
                        selectedPlanState.value,
                        { plan -> viewModel.selectPackage(activity, plan) }
                    )
                } else {
                    LoadingView(Modifier)
                }
                // The renewal note is shown only once packages exist.
                if (uiState.value.packages.isNotEmpty()) {
                    Text(
                        "Renews automatically. Cancel anytime.",
                        color = PrimaryColor,
                        style = AppTypography.titleMedium
                    )
                }
                VerticalSpacer(8.0f.dp)
                // The purchase button is shown only when the package list is not empty.
                if (uiState.value.packages.isNotEmpty()) {
                    // The local copy is used only for the label; it falls back to CONTINUE when no
                    // plan is selected.
                    val selectedPlan = selectedPlanState.value
                    // The horizontal padding comes first, so the button is inset 24 dp on each
                    // side. The vertical padding comes after clip, background and click, so the 16
                    // dp sits inside the coloured, clickable area.
                    Text(
                        text = if (selectedPlan != null) selectedPlan.getButtonLabel() else "CONTINUE",
                        modifier = Modifier
                            .padding(horizontal = 24.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(40.dp))
                            .background(PrimaryColor, RoundedCornerShape(40.dp))
                            .clickableWithoutRipple { viewModel.purchase(activity, selectedPlanState.value) }
                            .padding(vertical = 16.dp),
                        textAlign = TextAlign.Center,
                        style = AppTypography.bodyMedium.copy(color = AccentStart)
                    )
                }
                VerticalSpacer(20.dp)
                // The bottom section is composed by the view model's own extension and receives
                // the navigator for its actions.
                viewModel.BottomSection(actions)
            }
        }
    }
}
