/*
 * Builds the Settings tab as one LazyColumn of three items, plus a rating dialog drawn outside the
 * list. showRateDialog is the one piece of state shared across these parts. settingView owns it,
 * settingSection hands it to each row's SettingItemClickAction, and the dialog reads it and clears
 * it. Each section filters its items into a card of settingItem rows.
 */
package settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import app.media.clickableSingle
import coil.compose.AsyncImage
import controller.sony.playstation.remote.features.setting.presentation.SettingViewModel
import feedback.SettingCategory
import feedback.SettingItem
import feedback2.showFeedbackScreen
import navigation2.Navigator

// The settings colours, as the decompiled sections use them (section title, card, divider).
private val SectionTitleColor = Color(0xFF8E93A6)
/**
 * Used twice in each card: at 70% alpha as the fill and at full strength as the 1 dp border.
 */
private val CardColor = Color(0xFF1C1F2B)
private val DividerColor = Color(0xFF2C3040)
private val ItemTextColor = Color.White

/**
 * The Settings tab, laid out as the decompiled pieces in this package draw it: the "Setting" title
 * (SettingTitleItem), the premium banner (SettingBanner, BannerClickAction), then the General and
 * Sharing & Support cards (SettingSections, SettingItemClickAction). Rate Us opens the rating and
 * feedback dialog; every other item goes to SettingViewModel.onSettingItemClick.
 */
@Composable
fun settingView(navigator: Navigator, isPremium: Boolean) {
    val viewModel: SettingViewModel = hiltViewModel()
    val context = LocalContext.current
    // remember keeps the flag across recompositions but does not save it, so recreating the
    // activity closes the dialog.
    val showRateDialog = remember { mutableStateOf(false) }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        item {
            Spacer(Modifier.height(16.dp))
            Text(text = "Setting", color = ItemTextColor, fontSize = 32.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
        }
        item {
            // Keyed on isPremium and navigator, so the click action is rebuilt when premium status
            // changes.
            val onBannerClick = remember(isPremium, navigator) { BannerClickAction(isPremium, navigator) }
            // The picture follows premium; only non-premium users are sent on to the paywall.
            AsyncImage(
                model = if (!isPremium) "file:///android_asset/images/img_banner_setting.png"
                else "file:///android_asset/images/img_banner_setting_premium.png",
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier.fillMaxWidth().clickableSingle(onBannerClick)
            )
        }
        item {
            // Account is not listed, so no Account section is drawn.
            listOf(SettingCategory.General, SettingCategory.Sharing).forEach { category ->
                settingSection(category, viewModel, context, navigator, showRateDialog)
            }
            Spacer(Modifier.height(16.dp))
        }
    }

    if (showRateDialog.value) {
        // Three things clear the same flag, which removes the dialog on the next composition: a
        // back press, a tap outside, and the feedback screen's callback.
        Dialog(onDismissRequest = { showRateDialog.value = false }) {
            // aspectRatio is width over height, so a value below 1 makes the box taller than wide;
            // for example, a box 350 dp wide is about 460 dp tall.
            Box(
                modifier = Modifier
                    .aspectRatio(0.76086956f)
                    .clip(RoundedCornerShape(16.dp))
            ) {
                showFeedbackScreen(id = "setting") { showRateDialog.value = false }
            }
        }
    }
}

/**
 * Draws one category: an uppercased heading, then a rounded card of its rows with a divider
 * between each pair.
 */
@Composable
private fun settingSection(
    category: SettingCategory,
    viewModel: SettingViewModel,
    context: android.content.Context,
    navigator: Navigator,
    showRateDialog: MutableState<Boolean>
) {
    Spacer(Modifier.height(16.dp))
    // The when covers all three categories, so it stays exhaustive even though settingView passes
    // only two; for example, Sharing becomes "SHARING & SUPPORT".
    val categoryName = when (category) {
        SettingCategory.General -> "General"
        SettingCategory.Sharing -> "Sharing & Support"
        SettingCategory.Account -> "Account"
    }.uppercase()
    Text(text = categoryName, color = SectionTitleColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    val shape = RoundedCornerShape(8.dp)
    // TestAd is a developer entry and is not shown.
    val items = category.getItems().filter { it != SettingItem.TestAd }
    // Applying clip and then background with the same shape keeps the translucent fill inside the
    // rounded corners, and the border traces that same outline.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(shape)
            .background(CardColor.copy(alpha = 0.7f))
            .border(1.dp, CardColor, shape)
    ) {
        // The index counts the filtered list: four shown items give three dividers, and an empty
        // list draws an empty card.
        items.forEachIndexed { index, item ->
            val action = remember(item, viewModel, navigator) {
                // Remembered per row and rebuilt only when item, view model or navigator change;
                // context and showRateDialog are captured at the time it is built.
                SettingItemClickAction(item, viewModel, context, navigator, showRateDialog)
            }
            settingItem(section = item, viewModel = viewModel, action = action)
            // Dividers go between rows, not after the last shown row.
            if (index != items.size - 1) {
                Divider(color = DividerColor)
            }
        }
    }
}

/**
 * One settings row: the item's label and a chevron; a tap runs action.
 */
@Composable
fun settingItem(section: SettingItem, viewModel: SettingViewModel, action: () -> Unit) {
    // The when is exhaustive over SettingItem, so a new item needs a label here before the code
    // compiles; TestAd keeps a label even though the sections filter it out.
    val label = when (section) {
        SettingItem.Instruction -> "Instructions"
        SettingItem.StoreRegion -> "Store Region"
        SettingItem.Restore -> "Restore Purchase"
        SettingItem.TermOfServices -> "Terms of Service"
        SettingItem.PrivacyPolicy -> "Privacy Policy"
        SettingItem.RateUs -> "Rate Us"
        SettingItem.ShareApp -> "Share App"
        SettingItem.ContactUs -> "Contact Us"
        SettingItem.Login -> "Login"
        SettingItem.Logout -> "Logout"
        SettingItem.TestAd -> "Test Ad"
    }
    // clickableSingle comes before padding, so the padded area is part of the tap target and the
    // whole row responds.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableSingle(action)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the free width and pushes the chevron to the row's end;
        // Logout alone is drawn in red.
        Text(
            text = label,
            color = if (section == SettingItem.Logout) Color(0xFFEE4B5F) else ItemTextColor,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f)
        )
        Text(text = "\u203A", color = SectionTitleColor, fontSize = 20.sp)
    }
}
