/*
 * Lets the user edit a controller layout on a landscape screen. The LayoutGame passed in as JSON
 * is decoded into local state, and each of its button entries is drawn as a movable item. A side
 * picker adds or selects buttons, and a Save button opens a dialog. Every edit replaces layoutGame
 * with a copy whose layout map holds a freshly encoded LayoutConfig, and the screen redraws from
 * that map. Nothing reaches MLDatabase until the dialog's save action runs.
 */
package app.layout

import analytics.MLAnalysis
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import co.garrebex.mldatabase.MLDatabase
import co.garrebex.mldatabase.models.LayoutGame
import app.base.AppScaffold
import controller.sony.playstation.remote.features.layout.presentation.LayoutViewModel
import controllerLayout.ControllerButton
import controllerLayout.LayoutConfig
import app.saveexit.TransformableComponent
import androidx.compose.ui.geometry.Offset
import app.saveexit.SaveExitDialog
import analytics2.AnalyticRequest
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import navigation2.Navigator
import androidx.hilt.navigation.compose.hiltViewModel
import controller.ui.LockOrientation
import theme.AppColors

@Composable
fun LayoutContent(
    navigator: Navigator,
    argument: String,
    model: LayoutViewModel = hiltViewModel(),
) {
    // Swallow system back presses while the layout is being edited
    BackHandler {}
    LockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)

    // remember has no key, so the argument is decoded only on first composition and later changes
    // to it are ignored; malformed JSON makes decodeFromString throw here.
    var layoutGame by remember { mutableStateOf(Json.decodeFromString(LayoutGame.serializer(), argument)) }
    var itemSelected by remember { mutableStateOf<ControllerButton?>(null) }

    var showDialog by remember { mutableStateOf(false) }
    // Captured here because the picker's click callback is not composable and cannot read
    // CompositionLocals, yet needs this to convert dp offsets to pixels.
    val density = LocalDensity.current

    AppScaffold {
        Box(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
            // Entries are drawn in map order, and later Box children sit above earlier ones; a key
            // matching no ControllerButton name makes first throw.
            layoutGame.layout.forEach { entry ->
                val button = ControllerButton.values().first { it.name == entry.key }

                // The key comes from the map itself, so this is null only when the stored JSON is
                // a null value, and that entry is then not drawn.
                val layoutItem = layoutGame.findLayoutItem(entry.key)
                if (layoutItem != null) {
                    // With nothing selected, every item can be dragged; once one is selected, only
                    // that one can. The toggle callback clears the selection when called for the
                    // selected button and otherwise selects this one.
                    TransformableComponent(
                        isActive = itemSelected == button,
                        isDraggable = itemSelected == null || itemSelected == button,
                        layoutItem.width,
                        layoutItem.height,
                        when (button) {
                            // Only the touchpad resizes freely; every other button stays square.
                            ControllerButton.TouchPad -> false
                            else -> true
                        },
                        Offset(layoutItem.dx, layoutItem.dy),
                        { itemSelected = if (itemSelected == button) null else button },
                        { width: Float, height: Float, offset: Offset ->
                            layoutGame = layoutGame.copy(
                                layout = layoutGame.layout + (button.name to Json.encodeToString(
                                    LayoutConfig.serializer(),
                                    LayoutConfig(width = width, height = height, dx = offset.x, dy = offset.y)
                                ))
                            )
                            // Adding under an existing name overwrites that entry; clearing the
                            // selection makes every item draggable again.
                            itemSelected = null
                        },
                        {
                            // Dropping the key stops this item from being drawn and removes it
                            // from the list handed to the picker.
                            layoutGame = layoutGame.copy(layout = layoutGame.layout - entry.key)
                            itemSelected = null
                        },
                    ) {
                        ControllerButtonContent(button)()
                    }
                }
            }

            // The picker receives the buttons already in the layout. Its callback selects a placed
            // button or adds a new entry for one that is missing.
            ControllerButtonContent(
                Modifier.align(Alignment.CenterEnd),
                layoutGame.layout.keys.map { name ->
                    ControllerButton.values().first { it.name == name }
                },
            ) { button ->
                if (layoutGame.layout.containsKey(button.name)) {
                    itemSelected = button
                } else {
                    // A button not in the layout is added square at the left, just under the Save
                    // button (the frame's 10 dp padding included), then selected so it can be
                    // moved and resized.
                    layoutGame = layoutGame.copy(
                        layout = layoutGame.layout + (button.name to Json.encodeToString(
                            LayoutConfig.serializer(),
                            LayoutConfig(width = 80f, height = 80f, dx = with(density) { 10.dp.toPx() }, dy = with(density) { (48.dp + 10.dp).toPx() })
                        ))
                    )
                    // Offsets are stored in pixels, so at density 2.0 the item starts at dx 20 px
                    // and dy 116 px, while the 80f width and height are not scaled.
                    itemSelected = button
                }
            }

            // Sits at the Box's default top start. Its 4 dp vertical padding around a 40 dp height
            // fills 48 dp, and the 2.35 ratio makes it about 94 dp wide.
            Button(
                modifier = Modifier
                    .padding(horizontal = 10.dp, vertical = 4.dp)
                    .height(40.dp)
                    .aspectRatio(2.35f)
                    .clip(RoundedCornerShape(16.dp)),
                shape = RoundedCornerShape(16.dp),
                border = BorderStroke(1.dp, AppColors.border.copy(alpha = 0.5f)),
                colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.buttonBackground.copy(alpha = 0.5f)),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                onClick = { showDialog = true },
            ) {
                Text(text = "Save")
            }
        }
    }

    // Save stores layoutGame, logs the game count read after that insert with the view model's
    // default layout id, then navigates up; exit leaves without storing, and cancel only hides the
    // dialog.
    if (showDialog) {
        SaveExitDialog.show(
            onSave = {
                MLDatabase.addLayoutGame(layoutGame)

                MLAnalysis.trackEvent(
                    AnalyticRequest(
                        "add_layout_game",
                        linkedMapOf(
                            "num_layout" to MLDatabase.layoutGameQuery.count(),
                            "id" to model.defaultLayout.id
                        )
                    )
                )

                navigator.navigateUp()
            },
            onExit = { navigator.navigateUp() },
            onCancel = {
                showDialog = false
            },
        )
    }
}

// Layout values are stored as JSON-encoded LayoutConfig entries keyed by button name
fun LayoutGame.findLayoutItem(key: String): LayoutConfig? {
    // Checking first keeps the non-null assertion below from throwing on a missing key.
    if (!layout.containsKey(key)) {
        return null
    }

    // The nullable serializer turns a stored JSON null into null instead of failing; malformed
    // JSON still throws.
    return Json.decodeFromString(LayoutConfig.serializer().nullable, layout[key]!!)
}
