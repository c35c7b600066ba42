/*
 * Lazy-list item that renders the settings categories. For General and then Sharing it adds a 16dp
 * spacer, an uppercase category title, an 8dp spacer and a rounded card box. Inside the box, a
 * column lists the category's items minus TestAd, with each row wired to its own
 * SettingItemClickAction and separated from the next by a divider. The context, dialog state,
 * navigator and view model are only forwarded into those actions and row calls. The box and the
 * column follow the same emit sequence: read the key hash and locals, create or reuse the node,
 * apply the policy, locals and key hash, then emit the content.
 */
package settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.base.AppColors
import theme.AppTypography
import app.base.Spacers
import controller.sony.playstation.remote.features.setting.presentation.SettingViewModel
import feedback.SettingCategory
import feedback.SettingItem
import m0.b7_2
import m0.r0_2
import navigation2.Navigator
import s0.w3_2
import s0.x2_2
import y1.t_2

class SettingSections(
    val context: Context,
    val showDialog: MutableState<Boolean>,
    val eventHandler: Navigator,
    val viewModel: SettingViewModel
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        self: LazyItemScope,
        compose: Composer,
        state: Int
    ) {
        if ((state and 0x51) != 16 || !compose.skipping) {
            // Only General and Sharing are rendered; Account appears in the when below but is not
            // listed here.
            listOf(
                SettingCategory.General,
                SettingCategory.Sharing,
            ).forEach {
                Spacers.space(
                    16.dp,
                    compose,
                    6,
                    0
                )
                // uppercase turns "Sharing & Support" into "SHARING & SUPPORT".
                val categoryName = when (it) {
                    SettingCategory.General -> "General"
                    SettingCategory.Sharing -> "Sharing & Support"
                    SettingCategory.Account -> "Account"
                }.uppercase()
                // The g style is copied with only its colour and font weight replaced.
                val k = AppTypography.createTypography().g
                b7_2.b(
                    categoryName, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    k.copy(color = AppColors.sectionTitle, fontWeight = m2.z_2.g),
                    compose,
                    0,
                    0,
                    65534
                )
                Spacers.space(
                    8.dp,
                    compose,
                    6,
                    0
                )
                // The clip and the border share the 8dp rounded shape, so the 70% alpha card
                // background stays inside the same outline as the full-colour 1dp border.
                val cardModifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(AppColors.card.copy(alpha = 0.7f))
                    .border(1.dp, AppColors.card, RoundedCornerShape(8.dp))

                // Box around the category's items
                compose.startReplaceableGroup(733328855)
                val boxPolicy = b0.k_2.c(f1.a_2.a_3.a, false, compose)
                compose.startReplaceableGroup(-1323940314)
                val boxKeyHash = compose.compoundKeyHash
                val boxLocals = compose.currentCompositionLocalMap
                val nodeFactory = a2.e_2.a_2.b_5
                val boxContent = t_2.b(cardModifier)
                if (compose.applier !is s0.d_2<*>) {
                    a2.d0_2.q()
                }
                compose.startReusableNode()
                // A new node is created only while inserting, as on first composition; on
                // recomposition the existing node at this position is reused.
                if (compose.inserting) {
                    compose.createNode(nodeFactory)
                } else {
                    compose.useNode()
                }
                val setMeasurePolicy = a2.e_2.a_2.f_4
                w3_2.a(compose, boxPolicy, setMeasurePolicy)
                val setLocals = a2.e_2.a_2.e_4
                w3_2.a(compose, boxLocals, setLocals)
                val setKeyHash = a2.e_2.a_2.i
                // The key hash is re-applied when inserting or when the remembered value differs
                // from the current hash; otherwise the write is skipped.
                if (compose.inserting || compose.rememberedValue() != boxKeyHash) {
                    b0.c_2.f(boxKeyHash, compose, boxKeyHash, setKeyHash)
                }
                androidx.appcompat.app.h_2.i(0, boxContent, x2_2(compose), compose, 2058660585)
                if (it != SettingCategory.Account) {
                    // toMutableList makes a copy, so removing TestAd leaves the category's own
                    // item list untouched.
                    val mutableList: MutableList<SettingItem> = it.items.toMutableList()
                    // remove drops one occurrence, and a list without TestAd passes through
                    // unchanged.
                    if (mutableList.contains(SettingItem.TestAd)) {
                        mutableList.remove(SettingItem.TestAd)
                    }

                    // Column of the category's items
                    compose.startReplaceableGroup(-483455358)
                    val columnPolicy = b0.r.a(b0.e_2.c, f1.a_2.a_3.l, compose)
                    compose.startReplaceableGroup(-1323940314)
                    val columnKeyHash = compose.compoundKeyHash
                    val columnLocals = compose.currentCompositionLocalMap
                    val columnContent = t_2.b(Modifier)
                    if (compose.applier !is s0.d_2<*>) {
                        a2.d0_2.q()
                    }
                    compose.startReusableNode()
                    if (compose.inserting) {
                        compose.createNode(nodeFactory)
                    } else {
                        compose.useNode()
                    }
                    // The column's key hash is re-applied when the m1_2.n call returns true or
                    // when the remembered value differs from the hash.
                    if (androidx.appcompat.widget.m1_2.n(compose, columnPolicy, setMeasurePolicy, compose, columnLocals, setLocals)
                        || compose.rememberedValue() != columnKeyHash
                    ) {
                        b0.c_2.f(columnKeyHash, compose, columnKeyHash, setKeyHash)
                    }
                    columnContent.invoke(x2_2(compose), compose, 0)
                    compose.startReplaceableGroup(2058660585)
                    // Each row gets a new SettingItemClickAction on every composition, tied to
                    // that row's item, and state 64 is passed to settingItem for every row.
                    mutableList.forEachIndexed { index, settingItem2 ->
                        settingItem(
                            section = settingItem2,
                            viewModel,
                            action = SettingItemClickAction(
                                settingItem2,
                                viewModel,
                                context,
                                eventHandler,showDialog),
                            compose,
                            state = 64,
                        )
                        // Dividers go between rows, not after the last; the index is compared
                        // against mutableList, the list after TestAd removal.
                        if (index != mutableList.size - 1) {
                            // With three rows left after filtering, dividers follow indices 0 and
                            // 1, giving two dividers and none after the last row.
                            r0_2.a(null, AppColors.divider, 0f, 0f, compose, 0, 13)
                        }
                    }
                    com.apm.insight.e.b.c_2.f(compose)
                }
                // Runs once per category after the box content, whether or not the column branch
                // ran.
                com.apm.insight.e.b.c_2.f(compose)
            }
        } else {
            // Skipping leaves the previously composed categories in place.
            compose.skipToGroupEnd()
        }
    }
}
