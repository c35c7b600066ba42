/*
 * Draws one square home card for a RemoteMode. The card modifier is built first: it gives the
 * rounded, bordered, translucent look and routes clicks to AdGatedSelectLambda. A Column layout
 * node is then emitted directly through the Composer. Its children are a title, a subtitle and an
 * icon, each picked by an exhaustive when over the category. Every group and node opened before
 * the children is closed after them in reverse order.
 */
package controller.sony.playstation.remote.features.home.presentation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import designsystem.AppColors
import designsystem.VerticalSpacer
import designsystem.appTypography
import images.AssetImage
import modifiers.clickableItem
import navigation2.Navigator
import remote.control.RemoteMode

internal class HomeItemContent(
    val viewModel: LimitAdViewModel,
    val category: RemoteMode,
    val navigator: Navigator,
    val onSelect: (RemoteMode) -> Unit
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The card is skipped only when the flags show no new input and the composer is skipping;
        // the card's own fields are not compared here.
        if ((changed and 11) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val verticalArrangement = Arrangement.Top
            val cornerRadius = 24f
            val cardColor = AppColors.WarmCharcoal
            val border = BorderStroke(1.dp, cardColor)
            // Modifier order sets the look. The card is clipped to a 24dp rounded shape, given a
            // 1dp border in the card colour and filled with that colour at 70% alpha. The click
            // handler comes next. Padding comes last, so the 16dp inset applies to the children
            // and not to the border or fill. aspectRatio(1f) keeps the card square; for example,
            // 160dp wide gives 160dp tall.
            val cardModifier = Modifier.aspectRatio(1f)
                .clip(RoundedCornerShape(Dp(cornerRadius)))
                .border(border.width, border.brush, RoundedCornerShape(Dp(cornerRadius)))
                .background(cardColor.copy(alpha = 0.7f), RoundedCornerShape(Dp(cornerRadius)))
                .clickableItem(AdGatedSelectLambda(viewModel, category, navigator, onSelect))
                .padding(16.dp)

            // Column node: measure policy, composition locals and key hash
            composer.startReplaceableGroup(-483455358)
            // Children stack from the top and align to the start edge; the 64dp icon overrides
            // this to centre itself.
            val measurePolicy = columnMeasurePolicy(verticalArrangement, Alignment.Start, composer, 0)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val factory = ComposeUiNode.Constructor
            val materialized = modifierMaterializerOf(cardModifier)
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On first composition a new layout node is created from the factory; on recomposition
            // the existing one is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The measure policy and composition locals are written on every pass, so the node
            // follows the current arrangement and locals.
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written to the node only when the node is new or the hash differs
            // from the remembered one, which avoids a redundant update on each recomposition.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, setCompositeKeyHash)
            }
            // Applies the card modifier to the node before the children are added.
            materialized(SkippableUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)

            // Each when is exhaustive over RemoteMode with no else, so a new mode fails to compile
            // until it gets a title, subtitle and icon here.
            val title = when (category) {
                RemoteMode.Gamepad -> "Gamepad"
                RemoteMode.GameStore -> "Game Store"
                RemoteMode.TvRemote -> "TV Remote"
                RemoteMode.TvCast -> "TV Cast"
            }
            Text(
                title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                appTypography().baseTextStyle.copy(fontWeight = FontWeight.Bold), composer, 0, 0, 65534
            )
            // The same 8dp gap separates the title from the subtitle and the subtitle from the
            // icon.
            val spacing = 8f
            VerticalSpacer(Dp(spacing), composer, 6, 0)
            val subtitle = when (category) {
                RemoteMode.Gamepad -> "Remote Play &\nController"
                RemoteMode.GameStore -> "Explore, shop & play\ninstantly"
                RemoteMode.TvRemote -> "Control your TV with ease"
                RemoteMode.TvCast -> "Cast videos to your TV seamlessly"
            }
            Text(
                subtitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                appTypography().baseTextStyle.copy(
                    color = AppColors.TextSecondary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                ),
                composer, 0, 0, 65534
            )
            VerticalSpacer(Dp(spacing), composer, 6, 0)
            val iconPath = when (category) {
                RemoteMode.Gamepad -> "file:///android_asset/icons/ic_feature_gamepad.png"
                RemoteMode.GameStore -> "file:///android_asset/icons/ic_feature_gamestore.png"
                RemoteMode.TvRemote -> "file:///android_asset/icons/ic_feature_remote.png"
                RemoteMode.TvCast -> "file:///android_asset/icons/ic_feature_tvcast.png"
            }
            // The icon is centred horizontally inside the start-aligned column and fixed at 64dp
            // square.
            AssetImage(
                iconPath,
                HorizontalAlignElement(Alignment.CenterHorizontally).size(64.dp),
                null,
                composer,
                0,
                4
            )
            // Groups close in reverse order of opening: the children group, then the node, then
            // the two outer groups. An unbalanced end would leave the group structure mismatched.
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        }
    }
}
