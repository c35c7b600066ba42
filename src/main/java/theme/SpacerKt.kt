package theme

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A null or omitted width falls back to 14.dp, the same default HeightSpacer uses. value and
 * spacing are other names callers give the width; the first non-null one wins.
 */
@Composable
fun WidthSpacer(width: Dp? = null, value: Dp? = null, spacing: Dp? = null) =
    Spacer(modifier = Modifier.width(width ?: value ?: spacing ?: 14.dp))

@Composable
fun HeightSpacer(height: Dp? = null, value: Dp? = null) =
    Spacer(modifier = Modifier.height(height ?: value ?: 14.dp))

// Other names for the same spacers.
@Composable
fun VerticalSpacer(height: Dp? = null) = HeightSpacer(height)

@Composable
fun HorizontalSpacer(width: Dp? = null) = WidthSpacer(width)

@Composable
fun VerticalSpace(height: Dp? = null) = HeightSpacer(height)

@Composable
fun HorizontalSpace(width: Dp? = null) = WidthSpacer(width)
