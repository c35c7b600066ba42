package widget

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import theme.appTypography

/** A product's description, in the body style. */
@Composable
fun DescriptionText(text: String) {
    Text(text = text, style = appTypography().bodyStyle)
}
