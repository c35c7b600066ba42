package icons

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Share
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/** The app's named icons. */
object AppIcons {
    val Share: ImageVector = Icons.Rounded.Share
}

/** One of [AppIcons], drawn at the given size and tint. */
@Composable
fun AppIcon(icon: ImageVector, modifier: Modifier = Modifier, size: Dp, tint: Color) {
    Icon(imageVector = icon, contentDescription = "", modifier = modifier.size(size), tint = tint)
}
