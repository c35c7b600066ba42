/*
 * Draws a screen header under the status bar. A leading slot and a trailing slot sit at opposite
 * ends of one row, and a one-line title is laid over the row's centre. When no leading content is
 * given, a back chevron is shown. It calls onBack if one is supplied and otherwise asks the
 * navigator to navigate up. NavigatorHeader, AppTopBar and BaseHeader only rename or preset
 * parameters before calling showHeader.
 */
package app.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.media.clickableSingle
import navigation2.Navigator
import theme.AppColors
import theme.AppTypography

/**
 * Passing content removes the chevron entirely, and then onBack is never called. trailing defaults
 * to PreviewContentHolder.previewContent, not to an empty slot.
 */
@Composable
fun showHeader(
    navigator: Navigator,
    title: String? = null,
    trailing: @Composable () -> Unit = PreviewContentHolder.previewContent,
    content: (@Composable () -> Unit)? = null,
    onBack: (() -> Unit)? = null,
) {
    // The Box stacks the title row on top of the slot row. This keeps the title centred on the
    // full width whatever the widths of the slots, but a long title can overlap them.
    Box(modifier = Modifier.padding(16.dp, 8.dp).statusBarsPadding()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Without custom leading content a back chevron is shown
            if (content != null) {
                content()
            } else {
                // The chevron is 32.dp square on an accent background. The padding comes after
                // clickableSingle, so the whole square takes taps while the image is inset by
                // 8.dp.
                showModel(
                    "file:///android_asset/icons/ic_chevron_left.png",
                    modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp))
                        .background(AppColors.accent, RoundedCornerShape(8.dp))
                        .clickableSingle {
                            // A supplied onBack replaces navigateUp rather than running before it.
                            if (onBack != null) {
                                onBack()
                            } else {
                                navigator.navigateUp()
                            }
                        }.padding(8.dp)
                )
            }
            // trailing is always composed, even when it is the default.
            trailing()
        }

        // The title row has 6.dp of top padding.
        Row(
            modifier = Modifier.padding(top = 6.dp).fillMaxWidth().align(Alignment.Center),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A null title shows an empty text. A long title is cut to one line with an ellipsis.
            Text(
                text = title ?: "",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.createTypography().caption.copy(fontWeight = FontWeight.SemiBold),
            )
        }
    }

}

/**
 * Callers reach showHeader through this object. The leading slot is called content, leading or
 * left, and the back action onBack or onClickBackButton.
 */
object NavigatorHeader {
    /**
     * leading is passed as content, so supplying it hides the back chevron.
     */
    @Composable
    operator fun invoke(
        navigator: Navigator,
        title: String? = null,
        trailing: @Composable () -> Unit = PreviewContentHolder.previewContent,
        leading: (@Composable () -> Unit)? = null,
        onBack: (() -> Unit)? = null,
    ) = showHeader(navigator, title, trailing, leading, onBack)

    /**
     * content wins over left, and onBack wins over onClickBackButton. For example, with both
     * content and left given, left is dropped.
     */
    @Composable
    fun showHeader(
        navigator: Navigator,
        title: String? = null,
        trailing: @Composable () -> Unit = PreviewContentHolder.previewContent,
        content: (@Composable () -> Unit)? = null,
        onBack: (() -> Unit)? = null,
        left: (@Composable () -> Unit)? = null,
        onClickBackButton: (() -> Unit)? = null,
    ) = app.dialog.showHeader(navigator, title, trailing, content ?: left, onBack ?: onClickBackButton)
}

/**
 * AppTopBar always shows the back chevron, which navigates up, and puts actions in the trailing
 * slot.
 */
@Composable
fun AppTopBar(navigator: Navigator, title: String? = null, actions: @Composable () -> Unit = PreviewContentHolder.previewContent) =
    showHeader(navigator, title, trailing = actions)

/**
 * The navigator parameter is named theme here. buttonStart fills the leading slot and button fills
 * the trailing one.
 */
@Composable
fun BaseHeader(
    theme: Navigator,
    title: String? = null,
    button: @Composable () -> Unit = PreviewContentHolder.previewContent,
    buttonStart: (@Composable () -> Unit)? = null,
) = showHeader(theme, title, trailing = button, content = buttonStart)
