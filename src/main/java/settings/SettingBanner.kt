/*
 * Lazy-list item that shows the settings banner image and makes it clickable. A BannerClickAction
 * is remembered in the composer, keyed on the premium flag and the navigator, so the same action
 * survives recompositions until either input changes.
 */
package settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.dialog.ModelView
import app.media.clickableSingle
import navigation2.Navigator

class SettingBanner(
    val premium: Boolean,
    val eventHandler : Navigator,
    changedFlags: Int
) : Function3<LazyItemScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        self: LazyItemScope,
        compose: Composer,
        state: Int
    ) {
        if ((state and 0x51) != 16 || !compose.skipping) {
            val boxedPremium: Boolean? = premium
            // remember(premium, eventHandler) { BannerClickAction(...) }
            compose.startReplaceableGroup(511388516)
            // The `or` operator, unlike `||`, calls both changed checks, so each input is compared
            // and stored even when the first already differs.
            val changed = compose.changed(boxedPremium) or compose.changed(eventHandler)
            var action = compose.rememberedValue()
            // Composer.Empty means nothing is remembered yet, as on first composition.
            if (changed || action == Composer.Empty) {
                action = BannerClickAction(premium, eventHandler)
                compose.updateRememberedValue(action)
            }
            compose.endReplaceableGroup()
            // Premium users see img_banner_setting_premium.png, others img_banner_setting.png;
            // either way a tap runs the remembered action.
            ModelView.showModel(
                if (!premium) "file:///android_asset/images/img_banner_setting.png" else "file:///android_asset/images/img_banner_setting_premium.png",
                Modifier
                    .clickableSingle(action as Function0<Unit>),
                y1.f_2.a_2.d,
                compose,
                384,
                0
            )
        } else {
            compose.skipToGroupEnd()
        }
    }
}
