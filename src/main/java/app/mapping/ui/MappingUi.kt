/*
 * Lists the stored mappings as tappable tiles and opens a modal bottom sheet with details for the
 * tapped one. MappingScreen keeps two pieces of remembered state, the selected mapping and an
 * editor flag, and together they decide what the sheet draws: the editor from showMappingSheet or
 * a MappingCard. Tapping a tile sets the selection, clears the flag and then launches the sheet's
 * show. The card's Activate, Edit and Remove callbacks pass the mapping to handlers defined
 * elsewhere, then refresh the view model or hide the sheet. MappingCard and MappingTile hold no
 * state of their own and report clicks only through their callbacks.
 */
package app.mapping.ui

import analytics.MLAnalysis
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import co.garrebex.mldatabase.models.Mapping
import app.base.AppScaffold
import controller.sony.playstation.remote.features.mapping.presentation.MappingViewModel
import analytics2.AnalyticRequest
import images.AssetImage
import kotlinx.coroutines.launch
import modifiers.clickableItem
import navigation2.Navigator
import theme.AppColors
import theme.HorizontalSpacer
import theme.VerticalSpacer
import theme.appTypography

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MappingScreen(
    navigator: Navigator,
    viewModel: MappingViewModel = hiltViewModel()
) {
    // With skipHalfExpanded the sheet moves straight between hidden and fully expanded. Because
    // sheetGesturesEnabled is false further down, it cannot be dragged shut, so the hide calls in
    // the callbacks are how this code closes it.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Sheet show and hide are suspend calls, and click callbacks are not, so each one is launched
    // in this scope, which is tied to the composition.
    val coroutineScope = rememberCoroutineScope()
    // Wraps the view model's current mappings value in a State, and the list reads its items from
    // here on each recomposition.
    val mappingDurationVal = rememberUpdatedState(viewModel.mappings.value)
    // Null until a tile is tapped. The editor then falls back to the template, and the card branch
    // draws nothing.
    val currentActiveMapping = remember { mutableStateOf<Mapping?>(null) }
    // Tells the sheet to show the editor instead of the card. Each tile tap resets it to false, so
    // a fresh tap always opens the card first.
    val showEditView = remember { mutableStateOf(false) }
    // 0, the id MappingCard treats as the built-in default, while no stored mapping is active,
    // so the default mapping is the one shown as active.
    val activeMappingId = viewModel.activeMappingId
    ModalBottomSheetLayout(
        sheetContent = {
            if (sheetState.isVisible) {
                // The editor branch wins whenever the flag is set. With the flag false and no
                // selection, neither branch matches and the visible sheet is empty. All sheet
                // content sits inside the isVisible check, so a hidden sheet composes nothing.
                if (showEditView.value) {
                    // A new mapping starts from the view model's template under a placeholder name.
                    showMappingSheet(
                        navigator,
                        currentActiveMapping.value ?: viewModel.defaultMapping.copy(name = "Untitled"),
                        { coroutineScope.launch { sheetState.hide() } },
                        { edited ->
                            addMappingHandler(sheetState, coroutineScope)(edited)
                            // The refresh runs right after the add handler returns, and the list
                            // then shows whatever mappings value the view model exposes at that
                            // point.
                            viewModel.refresh()
                        }
                    )
                } else if (currentActiveMapping.value != null) {
                    // The !! reads rely on the null check in the branch condition. Activate and
                    // Remove store the change through their handlers, the list is read again and the
                    // sheet closes; MappingCard logs the activation event before onActive.
                    MappingCard(
                        mapping = currentActiveMapping.value!!,
                        isActive = activeMappingId.value == currentActiveMapping.value!!.id,
                        onActive = { mapping ->
                            activateMappingHandler(sheetState, coroutineScope)(mapping)
                            viewModel.refresh()
                        },
                        // The show launched after the hide takes the sheet over before it closes,
                        // so the card swaps to the editor in the open sheet.
                        onEdit = mappingSelectHandler(sheetState, currentActiveMapping, showEditView, coroutineScope),
                        onRemove = { mapping ->
                            MappingRemoveHandler(coroutineScope, viewModel)(mapping)
                            coroutineScope.launch { sheetState.hide() }
                        }
                    )
                }
            }
        },
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        sheetBackgroundColor = AppColors.surface
    ) {
        // The top bar gets the same scope, selection, editor flag and sheet state that the tiles
        // use.
        AppScaffold(
            topBar = { ControlListPanel(navigator, coroutineScope, currentActiveMapping, showEditView, sheetState) }
        ) {
            LazyColumn(
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // One tile per item. A tile shows as active when its id equals activeMappingId, so
                // with an active id of 3, only tiles whose id is 3 get the badge.
                items(mappingDurationVal.value.items) { mapping ->
                    MappingTile(
                        mapping = mapping,
                        isActive = mapping.id == activeMappingId.value,
                        onTap = { tapped ->
                            currentActiveMapping.value = tapped
                            showEditView.value = false
                            coroutineScope.launch { sheetState.show() }
                        }
                    )
                }
            }
        }
    }
}

/**
 * Draws the sheet body for one mapping: the name, an active badge or a ready chip, and the action
 * buttons. It takes the active state from its caller and does not work it out itself.
 */
@Composable
fun MappingCard(
    mapping: Mapping,
    isActive: Boolean,
    onActive: (Mapping) -> Unit,
    onEdit: (Mapping) -> Unit,
    onRemove: (Mapping) -> Unit
) {
    // Only the top corners are rounded, and the border and gradient use the same 24dp shape so
    // their outlines line up.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, AppColors.accent), RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(
                Brush.verticalGradient(listOf(AppColors.cardGradientTop, AppColors.cardGradientBottom)),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        VerticalSpacer(20.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = mapping.name, style = appTypography.title.copy(fontWeight = FontWeight.Bold))
            // Only an active mapping gets the badge, and every other mapping shows the ready chip
            // instead.
            if (isActive) {
                Row(
                    modifier = Modifier
                        .background(AppColors.activeBadgeBackground, RoundedCornerShape(7.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.size(4.dp).background(AppColors.activeDot, CircleShape))
                    HorizontalSpacer(4.dp)
                    Text(
                        text = "PROFILE ACTIVE",
                        style = appTypography.label.copy(
                            color = AppColors.accent,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            } else {
                // The label is uppercased at runtime, so it shows as READY TO CONNECT.
                Text(
                    text = "Ready to connect".uppercase(),
                    modifier = Modifier
                        .clip(RoundedCornerShape(7.dp))
                        .border(BorderStroke(1.dp, AppColors.readyText), RoundedCornerShape(7.dp))
                        .background(AppColors.surface)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    style = appTypography.label.copy(
                        color = AppColors.readyText,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }
        VerticalSpacer(24.dp)
        // Activate appears for every mapping, the default one included. The click logs the event
        // first, named control_default for id 0 and control_custom otherwise, both with
        // gamePadType set to mapping. Only then does it call onActive. The button's height follows
        // its width, so a 343dp-wide button is about 48dp tall.
        Button(
            onClick = {
                // A mapping with id 0 is the built-in default one.
                val isDefault = mapping.id == 0L
                MLAnalysis.trackEvent(
                    AnalyticRequest(
                        "control_" + (if (isDefault) "default" else "custom"),
                        mutableMapOf<String, Any?>("gamePadType" to "mapping")
                    )
                )
                onActive(mapping)
            },
            modifier = Modifier.aspectRatio(7.1458335f).fillMaxWidth(),
            elevation = ButtonDefaults.elevation(0.dp, 0.dp),
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.accent)
        ) {
            Text("Activate")
        }

        // Edit and Remove are hidden for id 0, so the default mapping can only be activated.
        if (mapping.id != 0L) {
            VerticalSpacer(16.dp)
            Button(
                onClick = { onEdit(mapping) },
                modifier = Modifier.aspectRatio(7.1458335f).fillMaxWidth(),
                elevation = ButtonDefaults.elevation(0.dp, 0.dp),
                shape = RoundedCornerShape(40.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.accent)
            ) {
                Text("Edit")
            }
            VerticalSpacer(16.dp)
            // Unlike the filled buttons above it, Remove has a transparent fill with a border.
            Button(
                onClick = { onRemove(mapping) },
                modifier = Modifier.aspectRatio(7.1458335f).fillMaxWidth(),
                elevation = ButtonDefaults.elevation(0.dp, 0.dp),
                shape = RoundedCornerShape(40.dp),
                border = BorderStroke(1.dp, AppColors.removeBorder),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
            ) {
                Text("Remove")
            }
        }
        VerticalSpacer(24.dp)
    }
}

/**
 * Draws one list row for a mapping and reports a tap on any part of it through onTap. The isActive
 * flag changes the border, the background and whether the badge appears.
 */
@Composable
fun MappingTile(
    mapping: Mapping,
    isActive: Boolean,
    onTap: (Mapping) -> Unit
) {
    // When active, the border fades from activeBorder down to fully transparent. When inactive,
    // the two stops are the same color, so the vertical gradient draws a flat accent border.
    val borderColors = if (isActive) {
        listOf(AppColors.activeBorder, AppColors.activeBorder.copy(alpha = 0f))
    } else {
        listOf(AppColors.accent, AppColors.accent)
    }
    // When active, the fill fades from accent at the top to activeGlow at 20% alpha. When
    // inactive, the equal stops give a solid accent fill.
    val backgroundColors = if (isActive) {
        listOf(AppColors.accent, AppColors.activeGlow.copy(alpha = 0.2f))
    } else {
        listOf(AppColors.accent, AppColors.accent)
    }
    // At 3.43:1 a 343dp-wide tile is 100dp tall. The clip comes before the background, so the
    // gradient keeps the 24dp rounded corners.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(3.43f)
            .clip(RoundedCornerShape(24.dp))
            .border(1.dp, Brush.verticalGradient(borderColors), RoundedCornerShape(24.dp))
            .background(Brush.verticalGradient(backgroundColors))
            .clickableItem { onTap(mapping) }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(text = mapping.name, style = appTypography.label.copy(fontWeight = FontWeight.Bold))
            // The badge and its spacer appear only on the active tile, so that tile is laid out
            // taller inside the column.
            if (isActive) {
                VerticalSpacer(8.dp)
                Row(
                    modifier = Modifier
                        .background(AppColors.activeBadgeBackground, RoundedCornerShape(7.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.size(4.dp).background(AppColors.activeDot, CircleShape))
                    HorizontalSpacer(4.dp)
                    Text(
                        text = "PROFILE ACTIVE",
                        style = appTypography.label.copy(
                            color = AppColors.accent,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }
        // The icon is loaded from the app's bundled assets by a file URL. SpaceBetween pushes it
        // to the far end of the row, away from the name.
        AssetImage("file:///android_asset/icons/ic_gamepad_mapping.png", Modifier.size(80.dp))
    }
}
