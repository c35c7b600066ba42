/*
 * Builds the store screen: a rounded search field above a row of tabs, one per StoreTab constant,
 * followed by the chosen tab's content view. The selected index lives in the view model's state,
 * so a tab click, handled by ClearSearchAction, writes that state and the screen recomposes to
 * show the matching view. Submitting a non-blank query from the keyboard navigates to the game
 * list route with it as a keyword.
 */
package app.store.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.base.BaseView
import co.garrebex.psstore.v2.model.StoreTab
import app.store.collections.CollectionsStoreView
import controller.sony.playstation.remote.features.store.presentation.StoreViewModel
import deals.DealsStoreView
import gamelist.GameListArgs
import app.nav.destinations.GameListScreen
import app.store.latest.LatestStoreView
import navigation2.Navigator
import theme.AppColors
import theme.AppTypography

/**
 * Edits stay local until the keyboard's search action fires; only then is the current text passed
 * to onSearch and focus cleared. The value parameter only seeds the first composition, because
 * remember keeps the TextFieldValue, so later changes to value are not picked up.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    value: String = "",
    onSearch: (String) -> Unit,
) {
    // Holding a TextFieldValue rather than a String keeps cursor and selection across
    // recompositions, since onValueChange stores the whole value.
    var inputValue by remember { mutableStateOf(TextFieldValue(value)) }
    val manager = LocalFocusManager.current
    BasicTextField(
        value = inputValue,
        onValueChange = { inputValue = it },
        modifier = modifier,
        enabled = true,
        readOnly = false,
        textStyle = AppTypography.defaultTypography.styled(14.sp, AppColors.contentColor.copy(alpha = 0.7f)),
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.None,
            autoCorrect = true,
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Search,
        ),
        keyboardActions = KeyboardActions(onSearch = {
            onSearch(inputValue.text)
            manager.clearFocus()
        }),
        cursorBrush = SolidColor(AppColors.contentColor.copy(alpha = 0.7f)),
        decorationBox = { innerTextField ->
            Row(
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(16.dp))
                    .background(AppColors.surfaceColor.copy(alpha = 0.5f))
                    .border(
                        1.dp,
                        AppColors.outlineColor.copy(alpha = 0.5f),
                        RoundedCornerShape(16.dp)
                    )
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    Icons.Default.Search,
                    "",
                    modifier = Modifier.size(24.dp),
                    tint = AppColors.contentColor.copy(alpha = 0.7f)
                )
                Box(modifier = Modifier.padding(start = 4.dp)) {
                    innerTextField()
                    // The hint shares the Box with the inner field, so it overlaps it and vanishes
                    // once any character is typed, even a space.
                    if (inputValue.text.isEmpty()) {
                        Text(
                            "Search game...",
                            style = AppTypography.defaultTypography.styled(14.sp, AppColors.contentColor.copy(alpha = 0.7f))
                        )
                    }
                }
            }
        }
    )
}

/**
 * The view model defaults to one obtained through hiltViewModel, so callers may pass their own
 * instance.
 */
@Composable
fun StoreScreen(
    navigator: Navigator,
    model: StoreViewModel = hiltViewModel()
) {
    // This screen-level focus manager is handed to every tab's click action, so switching tabs
    // also takes focus out of the search field.
    val manager = LocalFocusManager.current
    BaseView { _ ->
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            SearchField(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 10.dp)
                    .fillMaxWidth()
                    .height(40.dp),
                onSearch = {
                    if (!it.isBlank()) {
                        // Only non-blank text reaches here: "  " is dropped, while " racing " is
                        // passed untrimmed as the keyword and converted with toString before the
                        // route is built.
                        navigator.navigate(GameListScreen.buildRoute(GameListArgs.Keyword(it).toString()))
                    }
                },
            )
            Box(
                modifier = Modifier.statusBarsPadding()
            ) {
                // remember caches the state object taken from the model on first composition.
                // Reads of its value below subscribe this scope, so a write from ClearSearchAction
                // recomposes both the tab row and the content.
                val selectedTab = remember { model.selectedTab }
                // Tabs follow the enum's declaration order, so a tab's index equals its constant's
                // ordinal, which is what the when below matches on.
                val tabs = StoreTab.values()
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The empty indicator and divider lambdas draw no underline or separator; only
                    // each Tab's selected flag marks the current tab.
                    TabRow(
                        selectedTabIndex = selectedTab.value,
                        containerColor = Color.Transparent,
                        indicator = {},
                        divider = {},
                    ) {
                        tabs.forEachIndexed { index, tab ->
                            Tab(
                                selected = selectedTab.value == index,
                                onClick = ClearSearchAction(index, manager, selectedTab),
                                text = { Text(tab.name) }
                            )
                        }
                    }
                    // Dispatch by ordinal: index i shows the view of StoreTab.values()[i]. Any
                    // index that equals none of the Latest, Collections or Deals ordinals, such as
                    // a further enum constant, falls through to the Latest view.
                    when (selectedTab.value) {
                        StoreTab.Latest.ordinal -> {
                            LatestStoreView(navigator)
                        }

                        StoreTab.Collections.ordinal -> {
                            CollectionsStoreView(navigator)
                        }

                        StoreTab.Deals.ordinal -> {
                            DealsStoreView(navigator)
                        }

                        else -> {
                            LatestStoreView(navigator)
                        }
                    }
                }
            }
        }
    }
}
