/*
 * Shows a rounded search text field whose text lives in remembered state inside the composable.
 * The typed text reaches the caller only when the keyboard's search action fires. The placeholder
 * and leading icon come from SearchComposables, and the field's underline is transparent in every
 * state.
 */
package search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.unit.dp

@Composable
fun SearchBar(initialText: String = "", onSearch: (String) -> Unit) = remember {
    // initialText is read only on the first composition, because remember has no keys; passing a
    // different initialText later does not reset what the user typed.
    mutableStateOf(TextFieldValue(initialText))
}.let { text ->
    TextField(
        value = text.value,
        onValueChange = { text.value = it },
        modifier = Modifier.fillMaxWidth(0.91466665f),
        placeholder = SearchComposables.placeholderLambda,
        leadingIcon = SearchComposables.leadingIconLambda,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSearch(text.value.text) }),
        shape = RoundedCornerShape(8.dp),
        colors = TextFieldDefaults.textFieldColors(
            backgroundColor = Color(0xFF202B44),
            cursorColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent
        )
    )
}
