package theme

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A null or omitted width falls back to 14.dp, the same default HeightSpacer uses.
 */
@Composable
fun WidthSpacer(width: Dp? = null) = Spacer(modifier = Modifier.width(width ?: 14.dp))

@Composable
fun HeightSpacer(height: Dp? = null) = Spacer(modifier = Modifier.height(height ?: 14.dp))
