package selrario

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.setupUiNode

internal object ItemComposableHolder {
    // Lazy list item that shows a 180dp high node
    val itemComposable: @Composable LazyItemScope.() -> Unit = {
        setupUiNode(modifier = Modifier.height(180.dp))
    }
}
