/*
 * Forwards both click modifiers to the modifiers package under the same names; the import aliases
 * keep these extensions from calling themselves.
 */
package modifier

import androidx.compose.ui.Modifier
import modifiers.clickableSingle as kitClickableSingle
import modifiers.noRippleClickable as kitNoRippleClickable

// Same as the modifiers package.
fun Modifier.clickableSingle(onClick: () -> Unit): Modifier = kitClickableSingle(onClick)

fun Modifier.noRippleClickable(onClick: () -> Unit): Modifier = kitNoRippleClickable(onClick)
