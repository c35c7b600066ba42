/*
 * Shows the saved controller layouts as a list of cards and lets the user act on one through a
 * bottom sheet or start a new one through a dialog. LayoutListScreen collects the layout list and
 * the active id from LayoutViewModel and draws a LayoutCard for each layout. A tapped card goes to
 * LayoutSelectHandler along with the sheet state and the selected-layout holder. While the sheet
 * is visible it shows LayoutItemActions for the selected layout, whose callbacks call the model or
 * navigate to the editor. The top bar's add button raises the flag that shows the name dialog, and
 * a layout with id 0 gets neither Edit nor Remove.
 */
package app.layout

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
import androidx.compose.foundation.layout.height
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import co.garrebex.mldatabase.models.LayoutGame
import controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel
import kotlinx.coroutines.launch
import navigation2.Navigator
import analytics.MLAnalysis
import modifiers.clickableItem
import app.dialog.AppTopBar
import app.nav.destinations.NewLayoutDestination
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.LaunchedEffect
import kotlinx.serialization.json.Json
import analytics2.AnalyticRequest
import app.dialog.UrlImage
import app.saveexit.TextInputField
import theme.AppTypography
import theme.HeightSpacer
import theme.WidthSpacer
import theme.AppColors
import app.base.AppScaffold

/**
 * Draws one layout as a full-width tappable row and passes its own layoutGame back through onTap.
 * When active, the border fades from the active border colour to transparent along the gradient,
 * the background shifts toward a faint tint, and a badge appears under the name. When inactive,
 * both gradient stops are the same colour, so the border and background draw flat.
 */
@Composable
fun LayoutCard(layoutGame : LayoutGame,  isActive: Boolean, onTap : (layoutGame : LayoutGame)->Unit){
    val borderColors = if (isActive) listOf(AppColors.activeBorder, AppColors.activeBorder.copy(alpha = 0f))
        else listOf(AppColors.primary, AppColors.primary)
    val backgroundColors = if (isActive) listOf(AppColors.primary, AppColors.activeTint.copy(alpha = 0.2f))
        else listOf(AppColors.primary, AppColors.primary)
    // Height is width / 3.43, so a 343dp-wide card is 100dp tall. clip comes before border and
    // background so both keep the 24dp corners. clickableItem sits before padding, so the 16dp
    // side padding is part of the tap area.
    Row (modifier = Modifier.fillMaxWidth()
        .aspectRatio(3.43f)
        .clip(RoundedCornerShape(24.dp))
        .border(1.dp, Brush.linearGradient(borderColors), RoundedCornerShape(24.dp))
        .background(Brush.linearGradient(backgroundColors))
        .clickableItem { onTap(layoutGame) }.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically){
        Column(verticalArrangement = Arrangement.Center) {
            Text(text =layoutGame.name , style = AppTypography.createTypography().caption.copy(fontWeight = FontWeight.Bold))
            // The badge and the 8dp gap above it are composed only for the active card, so
            // inactive cards keep only the name, centred vertically.
            if (isActive) {
                HeightSpacer(8.dp)
                Row(
                    modifier = Modifier
                        .background(AppColors.badgeBackground, RoundedCornerShape(7.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.size(4.dp).background(AppColors.activeDot, CircleShape))
                    WidthSpacer(4.dp)
                    Text(
                        "PROFILE ACTIVE",
                        style = AppTypography.createTypography().caption.copy(
                            color = AppColors.primary,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            }
        }
        UrlImage("file:///android_asset/icons/ic_gamepad_layout.png", Modifier.size(80.dp))
    }

}

/**
 * The opt-in is needed because ModalBottomSheetLayout and rememberModalBottomSheetState are marked
 * experimental in Material. The model comes from Hilt unless a caller passes one in.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun LayoutListScreen(navigator: Navigator, model: LayoutViewModel = hiltViewModel()) {
    // The MutableState holders are kept alongside the delegated vars because ResetFlagAction,
    // LayoutSelectHandler and SaveLayoutAction take the holders themselves, while this function
    // reads and writes through the vars.
    val showSaveDialogState = remember { mutableStateOf(false) }
    var showSaveDialog by showSaveDialogState
    val selectedLayoutState = remember { mutableStateOf<LayoutGame?>(null) }
    var selectedLayout by selectedLayoutState
    // The stored active layout's id, or 0L, the built-in default layout's id, while none is stored
    // as active, so the default shows as active until another is chosen.
    val activeLayoutId by model.activeLayoutId.collectAsState()
    // The sheet starts hidden, and skipHalfExpanded makes every show go straight to fully expanded
    // with no half-open stop.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // sheetState.hide() is a suspend call, and the button callbacks are plain lambdas, so hides
    // are launched in this composition-bound scope.
    val scope = rememberCoroutineScope()
    val layouts by model.layoutQuery.collectAsState()
    // Runs again each time the list comes back into view, so layouts saved in the editor show up.
    LaunchedEffect(Unit) { model.refresh() }

    ModalBottomSheetLayout(
        sheetContent = {
            if (sheetState.isVisible) {
                // Nothing is drawn unless the sheet is visible and a layout has been selected. In
                // each callback the hide is launched rather than awaited, so activate, remove and
                // navigation run without waiting for the sheet animation. Edit hands the whole
                // layout to the editor destination as a JSON string built with
                // LayoutGame.serializer().
                selectedLayout?.let { layout ->
                    LayoutItemActions(
                        layoutGame = layout,
                        isActive = activeLayoutId == layout.id,
                        onActive = {
                            model.activate(it)
                            scope.launch { sheetState.hide() }
                        },
                        onEdit = {
                            scope.launch { sheetState.hide() }
                            navigator.navigate(NewLayoutDestination(Json.encodeToString(LayoutGame.serializer(), it)))
                        },
                        onRemove = {
                            model.remove(it)
                            scope.launch { sheetState.hide() }
                        }
                    )
                }
            }
        },
        sheetState = sheetState,
        sheetGesturesEnabled = false,
        sheetShape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        sheetBackgroundColor = Color.Transparent
    ) {
        // sheetGesturesEnabled is false above, so dragging the list cannot move the sheet.
        AppScaffold(
            topBar = {
                LayoutTopBar(navigator = navigator, onCreate = { showSaveDialog = true })
            }
        ) {
            // Every card whose id equals activeLayoutId is drawn active. Each card gets a fresh
            // LayoutSelectHandler built from the same sheet state, selected-layout holder and
            // scope.
            LazyColumn {
                items(layouts) { layoutGame ->
                    LayoutCard(
                        layoutGame = layoutGame,
                        isActive = layoutGame.id == activeLayoutId,
                        onTap = LayoutSelectHandler(sheetState, selectedLayoutState, scope)
                    )
                }
            }
        }
    }

    // layoutName is remembered inside this branch, so it leaves composition when the flag turns
    // false. Reopening the dialog therefore starts again from "Untitled" rather than from the last
    // typed text.
    if (showSaveDialog) {
        val layoutName = remember { mutableStateOf("Untitled") }
        // usePlatformDefaultWidth = false drops the platform's dialog width. The panel then spans
        // the screen minus the Column's 24dp side padding.
        Dialog(
            onDismissRequest = ResetFlagAction(showSaveDialogState),
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // The first padding sits outside the clip and border, so it acts as a margin. The last
            // padding sits inside the gradient, so it spaces the title, field and buttons from the
            // rounded edge.
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .border(BorderStroke(1.dp, AppColors.primary), RoundedCornerShape(24.dp))
                    .background(Brush.linearGradient(listOf(AppColors.panelGradientStart, AppColors.panelGradientEnd)))
                    .padding(horizontal = 16.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "create new layout".uppercase(),
                    style = AppTypography.createTypography().h2
                )
                HeightSpacer(16.dp)
                // The field gets the name holder itself, which is the same holder the Create
                // button checks and passes on.
                TextInputField(layoutName, NoOpStringConsumer)
                HeightSpacer(16.dp)
                Row {
                    // Both buttons take weight 1f, so they split what is left of the row after the
                    // 8dp spacer. Cancel is transparent with a 70%-alpha outline border.
                    Button(
                        content = cancelButtonLambda,
                        onClick = ResetFlagAction(showSaveDialogState),
                        contentPadding = PaddingValues(
                            vertical = 10.dp
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .clip(RoundedCornerShape(40.dp))
                            .border(1.dp, AppColors.outline.copy(alpha = 0.7f), RoundedCornerShape(40.dp)),
                        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                        shape = RoundedCornerShape(40.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent)
                    )
                    WidthSpacer(8.dp)
                    // The Create button has the same size and shape as Cancel but a filled
                    // secondary background and no border.
                    Button(
                        content = createButtonLambda,
                        onClick = {
                            if (layoutName.value.isNotBlank()) {
                                // This runs only for a non-blank name: the default "Untitled"
                                // passes, while an empty or all-space name does nothing and leaves
                                // the dialog open. SaveLayoutAction is built with the name, both
                                // state holders, the navigator and the model, then invoked at once
                                // by the trailing ().
                                SaveLayoutAction(layoutName, showSaveDialogState, selectedLayoutState, navigator, model)()
                            }
                        },
                        contentPadding = PaddingValues(
                            vertical = 10.dp
                        ),
                        modifier = Modifier
                            .weight(1f)
                            .height(48.dp)
                            .clip(RoundedCornerShape(40.dp)),
                        elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                        shape = RoundedCornerShape(40.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.secondary)
                    )
                }
            }
        }
    }
}

/**
 * Fills the bottom sheet for one layout: its name with a status chip, then action buttons. Each
 * callback receives this same layoutGame, and Set active is shown for every layout.
 */
@Composable
fun LayoutItemActions(
    layoutGame: LayoutGame,
    isActive: Boolean,
    onActive: (LayoutGame) -> Unit,
    onEdit: (LayoutGame) -> Unit,
    onRemove: (LayoutGame) -> Unit
) {
    // The sheet's own background is transparent and its shape is rounded only at the top, so this
    // top-rounded gradient and border give the sheet its visible look.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(
                BorderStroke(1.dp, AppColors.primary),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .background(
                Brush.linearGradient(listOf(AppColors.panelGradientStart, AppColors.panelGradientEnd)),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .padding(horizontal = 24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HeightSpacer(20.dp)

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = layoutGame.name,
                style = AppTypography.createTypography().h2.copy(fontWeight = FontWeight.Bold),
            )

            // An active layout gets the same dot badge as its card. Any other layout gets a
            // bordered "READY TO CONNECT" chip in the secondary colour.
            if (isActive) {
                Row(
                    modifier = Modifier
                        .background(AppColors.badgeBackground, RoundedCornerShape(7.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.size(4.dp).background(AppColors.activeDot, CircleShape))
                    WidthSpacer(4.dp)
                    Text(
                        text = "PROFILE ACTIVE",
                        style = AppTypography.createTypography().caption.copy(
                            color = AppColors.primary,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    )
                }
            } else {
                Text(
                    text = "Ready to connect".uppercase(),
                    modifier = Modifier
                        .clip(RoundedCornerShape(7.dp))
                        .border(BorderStroke(1.dp, AppColors.secondary), RoundedCornerShape(7.dp))
                        .background(AppColors.readyBackground)
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    style = AppTypography.createTypography().caption.copy(
                        color = AppColors.secondary,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                )
            }
        }

        HeightSpacer(24.dp)

        // The tap first logs "control_default" or "control_custom" with gamePadType "layout", then
        // calls onActive. Height is width / 7.1458335, so a 300dp-wide button is about 42dp tall.
        Button(
            content = setActiveButtonLambda,
            onClick = {
                // The layout with id 0 is the built-in default layout
                val isDefault = layoutGame.id == 0L
                MLAnalysis.trackEvent(
                    AnalyticRequest(
                        "control_" + if (isDefault) "default" else "custom",
                        mutableMapOf<String, Any?>("gamePadType" to "layout")
                    )
                )
                onActive(layoutGame)
            },
            modifier = Modifier.aspectRatio(7.1458335f).fillMaxWidth(),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.primary),
        )

        // 0.toLong() equals 0L, so only the layout with id 0 skips Edit, Remove and the spacers
        // between them.
        if (layoutGame.id != 0.toLong()) {
            HeightSpacer(16.dp)

            Button(
                content = editButtonLambda,
                onClick = { onEdit(layoutGame) },
                modifier = Modifier.aspectRatio(7.1458335f).fillMaxWidth(),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                shape = RoundedCornerShape(40.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.primary)
            )

            HeightSpacer(16.dp)

            // Remove uses a transparent fill with the remove-border outline, setting it apart from
            // the two filled buttons above.
            Button(
                content = removeLayoutButtonLambda,
                onClick = { onRemove(layoutGame) },
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = Color.Transparent
                ),
                modifier = Modifier.aspectRatio(7.1458335f).fillMaxWidth(),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                shape = RoundedCornerShape(40.dp),
                border = BorderStroke(1.dp, AppColors.removeBorder),
            )
        }

        // This bottom gap is added for every layout, so the sheet ends with the same spacing
        // whether or not Edit and Remove are shown.
        HeightSpacer(24.dp)
    }
}

/** The layout list's bar: back, the title, and an add button that opens the create dialog. */
@Composable
fun LayoutTopBar(navigator: Navigator, onCreate: () -> Unit) {
    AppTopBar(
        navigator = navigator,
        title = "Layout",
        actions = {
            IconButton(onClick = onCreate) {
                // "Create" is the description read by accessibility services, because the icon has
                // no visible label.
                Icon(imageVector = Icons.Default.Add, contentDescription = "Create")
            }
        }
    )
}

/**
 * These Button contents are top-level vals, so the same lambda instances are reused on every
 * composition. Each has the RowScope receiver that Button's content parameter requires.
 */
private val cancelButtonLambda: @Composable RowScope.() -> Unit = { Text("Cancel") }
private val createButtonLambda: @Composable RowScope.() -> Unit = { Text("Create") }
private val setActiveButtonLambda: @Composable RowScope.() -> Unit = { Text("Set active") }
private val editButtonLambda: @Composable RowScope.() -> Unit = { Text("Edit") }
private val removeLayoutButtonLambda: @Composable RowScope.() -> Unit = { Text("Remove") }
