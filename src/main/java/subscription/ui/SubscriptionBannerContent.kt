/*
 * Holds a title, subtitle, modifier and spacing, and renders them through TitleWithSubtitle when
 * invoked. The spacing is kept as a plain Float and turned into dp only at render time.
 */
package subscription.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import controller.sony.playstation.remote.features.subscription.presentation.TitleWithSubtitle

private class SubscriptionBannerContent(
    private val title: String,
    private val subtitle: String,
    private val modifier: Modifier,
    private val spacing: Float
) {
    @Composable
    operator fun invoke() {
        TitleWithSubtitle(
            title = title,
            subtitle = subtitle,
            modifier = modifier,
            bottomSpacing = spacing.dp
        )
    }
}
