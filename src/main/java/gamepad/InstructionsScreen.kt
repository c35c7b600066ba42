/*
 * Shows the instruction guides for a sign-in method; a selection state seeded from type decides
 * which guides the LazyColumn lists. When the screen is opened with All, a scrollable row of
 * filter chips writes that state through SetSelectionAction. The system back and the header's back
 * both go through one SelectAllClickAction object. Both the state and that action are keyed on
 * type, so a new type starts from a fresh selection.
 */
package gamepad

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.base.BaseView
import app.dialog.NavigatorHeader
import app.instruction.LoginMethod
import app.media.clickableSingle
import gamepad.ui.ListContentBuilder
import gamepad.ui.SelectAllClickAction
import gamepad.ui.SetSelectionAction
import navigation2.Navigator
import theme.AppColors
import theme.AppTypography

/**
 * The instruction guides for one sign-in method. Opened with All, a row of filters picks one
 * method; back then returns to All before it leaves the screen (SelectAllClickAction).
 */
@Composable
fun InstructionsScreen(navigator: Navigator, type: LoginMethod) {
    // Keyed on type, so a recomposition with another type starts a new state at that type instead
    // of keeping an old filter.
    val selected = remember(type) { mutableStateOf(type) }
    // This one instance is shared by BackHandler and the header, so both back paths act alike; it
    // is given the selection state and the navigator.
    val onBack = remember(type) { SelectAllClickAction(type, navigator, selected) }
    BackHandler(onBack = onBack)

    BaseView(
        topBar = { NavigatorHeader(navigator, "Instructions", onBack = onBack) }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Chips are drawn only for All; for any other type the screen has no filter row.
            if (type == LoginMethod.All) {
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // One chip per LoginMethod; the chip equal to selected.value is bold and
                    // accent-coloured, with an accent border instead of the surface-coloured one.
                    LoginMethod.values().forEach { method ->
                        val isSelected = selected.value == method
                        Text(
                            text = InstructionTexts.filterLabel(method),
                            style = AppTypography.createTypography().body.copy(
                                color = if (isSelected) AppColors.accent else AppColors.textColor,
                                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                            ),
                            modifier = Modifier
                                .clip(RoundedCornerShape(40.dp))
                                .border(1.dp, if (isSelected) AppColors.accent else AppColors.surface, RoundedCornerShape(40.dp))
                                .background(AppColors.surface, RoundedCornerShape(40.dp))
                                .clickableSingle(onClick = SetSelectionAction(selected, method))
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                        )
                    }
                }
            }
            // selected.value is read here, so changing it rebuilds the list from forMethod; e.g.
            // tapping PIN shows only the pin guide, and All shows all three.
            LazyColumn(contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp)) {
                // Each guide adds its items to this LazyListScope through ListContentBuilder.
                InstructionTexts.forMethod(selected.value).forEach { section ->
                    ListContentBuilder(section)(this)
                }
            }
        }
    }
}
