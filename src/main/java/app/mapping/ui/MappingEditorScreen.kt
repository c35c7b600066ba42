/*
 * Builds the Compose screen for editing a mapping: a name field and a list of key mappings, with a
 * modal bottom sheet for changing what one input is mapped to. showMappingSheet owns the shared
 * state: the sheet state, the selected input/output pair, the Mapping being edited and its name.
 * It hands these holders to the top bar, the name field, the list and the sheet's handlers.
 * EditMappingContent keeps its own copy of the chosen output and only reports the result through
 * its onSave and onDelete callbacks. TextInputField is a single-line field that writes typed text
 * into the caller's MutableState and hides the soft keyboard on Done.
 */
@file:JvmName("MappingEditorScreen")

package app.mapping.ui

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import co.garrebex.mldatabase.models.Mapping
import coil.compose.AsyncImage
import app.base.AppScaffold
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import controller.sony.playstation.remote.features.mapping.models.MappingType
import app.icons.FaIcon
import app.icons.FaIconStyle
import kotlinx.coroutines.launch
import navigation2.Navigator
import theme.AppColors
import theme.VerticalSpacer
import theme.appTypography

/**
 * Single-line text input that takes its value from the caller's MutableState, so the caller and
 * this field always show the same text.
 */
@Composable
fun TextInputField(text: MutableState<String>, onChange: (String) -> Unit) {
    // The context is read here, during composition, because the onDone callback runs later,
    // outside composition, where LocalContext cannot be read.
    val context = LocalContext.current
    // The selection handle and highlight colours are changed only for this field, not for the rest
    // of the screen.
    CompositionLocalProvider(
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = Color(0xFF4655F3),
            backgroundColor = Color(0xFF4655F3).copy(alpha = 0.4f)
        )
    ) {
        // onValueChange writes the new text back into text before calling onChange; without that
        // write the field would keep showing the old value. The decorationBox draws only the bare
        // field, with no frame or placeholder.
        BasicTextField(
            value = text.value,
            onValueChange = {
                text.value = it
                onChange(it)
            },
            textStyle = appTypography().input,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                // Close the soft keyboard once input is confirmed
                val inputMethodManager =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                (context as? Activity)?.currentFocus?.let { view ->
                    inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }),
            singleLine = true,
            maxLines = 1,
            cursorBrush = Brush.linearGradient(listOf(AppColors.accent.copy(alpha = 0.5f), AppColors.accent.copy(alpha = 0.5f))),
            decorationBox = { innerTextField -> innerTextField() }
        )
    }
}

/**
 * Sheet body for one mapping: currentMapping.first is the input, shown only as an icon and never
 * changed here, and currentMapping.second is the output chosen at the start. Save reports the
 * input together with the current dropdown choice, and Delete reports only the input.
 */
@Composable
fun EditMappingContent(
    currentMapping: Pair<MappingType, MappingType>,
    onClose: () -> Unit,
    onSave: (MappingType, MappingType) -> Unit,
    onDelete: (MappingType) -> Unit
) {
    val isDropdownExpanded = remember { mutableStateOf(false) }
    // The remember has no key, so the selection takes currentMapping.second only on first
    // composition. If currentMapping later changes while this content stays composed, the
    // selection does not follow it.
    val selectedFeatureState = remember { mutableStateOf(currentMapping.second) }
    // The delegated var and selectedFeatureState are the same state object, so a choice made
    // through the item helpers shows up in the title text and in Save.
    var selectedFeature by selectedFeatureState

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(BorderStroke(1.dp, AppColors.surface), RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(
                Brush.verticalGradient(listOf(AppColors.sheetGradientStart, AppColors.sheetGradientEnd)),
                RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            )
            .padding(horizontal = 16.dp)
    ) {
        IconButton(
            onClick = { onClose() },
            modifier = Modifier.align(Alignment.CenterHorizontally)
        ) {
            Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = null)
        }

        Text(
            text = "edit key mapping".uppercase(),
            style = appTypography().title.copy(fontWeight = FontWeight.Bold)
        )
        VerticalSpacer(16.dp)

        Row {
            Text(text = "Input", style = appTypography().label.copy(fontWeight = FontWeight.Bold))
            Spacer(modifier = Modifier.weight(1f))
            AsyncImage(
                model = currentMapping.first.icon,
                contentDescription = "",
                modifier = Modifier.size(32.dp)
            )
        }
        VerticalSpacer(8.dp)

        // The height follows from the width through the aspect ratio: a row 330dp wide is about
        // 51dp tall.
        Row(
            modifier = Modifier.aspectRatio(6.465517f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Key/Button", style = appTypography().label.copy(fontWeight = FontWeight.Bold))
            Spacer(modifier = Modifier.weight(1f))
            // Tapping the pill only opens the menu. The DropdownMenu is declared inside this Box,
            // so the menu is placed under the pill.
            Box(
                modifier = Modifier
                    .size(191.dp, 48.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(AppColors.surface)
                    .clickable { isDropdownExpanded.value = true },
                contentAlignment = Alignment.Center
            ) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = selectedFeature.title, style = appTypography().body)
                    Spacer(modifier = Modifier.weight(1f))
                    FaIcon(FaIconStyle.Solid(0xF078), size = 16f, color = AppColors.accent)
                }

                // Dismissing the menu, by tapping outside it or pressing back, only closes it and
                // leaves the selection as it was.
                DropdownMenu(
                    expanded = isDropdownExpanded.value,
                    onDismissRequest = { isDropdownExpanded.value = false },
                    modifier = Modifier
                        .width(191.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(AppColors.surface.copy(alpha = 0.8f), RoundedCornerShape(16.dp)),
                    offset = DpOffset(0.dp, 5.dp)
                ) {
                    // Every MappingType value is listed in declaration order. Each item's click
                    // action is built from that value together with the selection and expanded
                    // state holders.
                    MappingType.values().forEachIndexed { index, features ->
                        DropdownMenuItem(
                            onClick = selectMappingTypeAction(features, selectedFeatureState, isDropdownExpanded),
                            modifier = Modifier.height(48.dp)
                        ) {
                            MappingTypeDropdownItem(features, selectedFeatureState)
                        }
                        // Separator between items, none after the last one
                        if (index != MappingType.values().size - 1) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(1.dp)
                                    .background(AppColors.divider.copy(alpha = 0.2f))
                            )
                        }
                    }
                }
            }
        }
        VerticalSpacer(16.dp)

        // The input and the selection at the moment of the click are passed on. The sheet does not
        // close itself, so hiding it is up to the caller's onSave.
        Button(
            onClick = { onSave(currentMapping.first, selectedFeature) },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .clip(RoundedCornerShape(40.dp)),
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.primaryButton),
            contentPadding = PaddingValues(vertical = 10.dp)
        ) {
            Text(text = "Save")
        }
        VerticalSpacer()

        // Delete ignores any change made in the dropdown and reports only the input key.
        Button(
            onClick = { onDelete(currentMapping.first) },
            modifier = Modifier
                .aspectRatio(6.125f)
                .fillMaxWidth(),
            elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
            shape = RoundedCornerShape(40.dp),
            border = BorderStroke(1.dp, AppColors.removeBorder),
            colors = ButtonDefaults.buttonColors(backgroundColor = AppColors.background),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            Text(text = "Delete")
        }
        VerticalSpacer(24.dp)
    }
}

/**
 * Hosts the mapping editor screen. The screen content sits behind a modal bottom sheet that starts
 * hidden, and the sheet is only opened from controls that are given the sheet state and coroutine
 * scope.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun showMappingSheet(
    navigator: Navigator,
    mapping: Mapping,
    onCancel: () -> Unit,
    onSave: (Mapping) -> Unit
) {
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)
    val coroutineScope = rememberCoroutineScope()
    // Both halves are nullable but start as Cross, so the non-null assertions below hold as long
    // as nothing stores a null into either half.
    val selectedMapping = remember { mutableStateOf<Pair<MappingType?, MappingType?>>(Pair(MappingType.Cross, MappingType.Cross)) }
    // Holds the Mapping being edited. The top bar, the name handler, the list, and the sheet's
    // save and delete handlers all read or replace this single shared holder.
    val mappingState = remember { mutableStateOf<Mapping?>(mapping) }
    // The name is seeded from mapping.name only once. Later edits live only in this state and in
    // whatever NameChangeHandler2 does with mappingState.
    val macroName = remember { mutableStateOf(mapping.name) }

    ModalBottomSheetLayout(
        sheetContent = {
            if (sheetState.isVisible) {
                EditMappingContent(
                    currentMapping = Pair(selectedMapping.value.first!!, selectedMapping.value.second!!),
                    onClose = launchNewProfileAction(sheetState, coroutineScope),
                    onSave = mappingTypeChangeHandler(sheetState, mappingState, coroutineScope),
                    onDelete = ProfileTypeSelectHandler(coroutineScope, mappingState, sheetState)
                )
            }
        },
        sheetState = sheetState,
        sheetBackgroundColor = AppColors.background
    ) {
        AppScaffold(
            topBar = { NewProfileContent2(navigator, onSave, mappingState, onCancel) }
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // The same macroName holder is given to NewProfileContent and to the text field,
                // so both always show the same text.
                NewProfileContent(macroName) { TextInputField(text = macroName, onChange = NameChangeHandler2(mappingState)) }
                VerticalSpacer(16.dp)
                // The list body is built from the sheet state, the mapping, the selected pair and
                // the scope. These are the same holders the sheet reads, so a row can set the pair
                // and open the sheet with it.
                LazyColumn(content = MappingListContent2(sheetState, mappingState, selectedMapping, coroutineScope))
            }
        }
    }
}
