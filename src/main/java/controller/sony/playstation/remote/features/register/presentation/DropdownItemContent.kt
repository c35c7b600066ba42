/*
 * Draws one dropdown entry: a full-width box holding the console generation's label, styled with
 * the app typography's font family. The body opens its groups, creates or reuses the box node,
 * applies the measure policy, composition locals and key hash, and then emits the label inside the
 * box.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.foundation.layout.FillElement
import androidx.compose.runtime.Composer
import b0.s1_2
import console.ConsoleGeneration
import h2.z_2
import m0.b7_2
import s0.w3_2
import s0.x2_2
import s0.y1_2
import theme.AppTypography
import y1.d0_2

class DropdownItemContent(
    private val item: ConsoleGeneration
) : (s1_2, Composer, Int) -> Unit {

    override fun invoke(
        content: s1_2,
        composer: Composer,
        i: Int
    ) {
        // When this flag test holds and the composer reports skipping, the whole entry is skipped
        // instead of being drawn again.
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = androidx.compose.ui.e_2.a_2.b
            val fillMaxWidth: FillElement = androidx.compose.foundation.layout.g.c

            // Box filling the width, holding the centred label
            composer.startReplaceableGroup(733328855)
            val boxMeasurePolicy: d0_2 = b0.k_2.c(f1.a_2.a_3.a, false, composer)
            composer.startReplaceableGroup(-1323940314)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap: y1_2 = composer.currentCompositionLocalMap
            val factory = a2.e_2.a_2.b_5
            val composed = y1.t_2.b(fillMaxWidth)

            // Building the node needs an applier of type s0.d_2; with any other applier,
            // a2.d0_2.q() runs and a NullPointerException is thrown, so nothing is emitted.
            if (composer.applier !is s0.d_2<*>) {
                a2.d0_2.q()
                throw NullPointerException()
            }
            composer.startReusableNode()

            // A fresh node is created from factory only on first insertion; on recomposition the
            // existing node is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }

            w3_2.a(composer, boxMeasurePolicy, a2.e_2.a_2.f_4)
            w3_2.a(composer, localMap, a2.e_2.a_2.e_4)
            val setCompositeKeyHash = a2.e_2.a_2.i
            // The key hash is written only when inserting or when the remembered value differs
            // from the current hash.
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                b0.c_2.f(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            androidx.appcompat.app.h_2.i(0, composed, x2_2(composer), composer, 2058660585)

            val boxScope = androidx.compose.foundation.layout.b_2.a
            // The text comes from the ConsoleGeneration this instance holds, so each entry shows
            // its own generation.
            val label = item.label
            val style = z_2.c(16777211, 0L, 0L, 0L, AppTypography.typography().fontFamily, m2.z_2.d, null)
            val centeredModifier = boxScope.b(modifier, f1.a_2.a_3.e)
            val textAlign = s2.h_2(3)

            b7_2.b(
                label,
                centeredModifier,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                textAlign,
                0L,
                0,
                false,
                0,
                0,
                null,
                style,
                composer,
                0,
                0,
                65020
            )

            com.apm.insight.e.b.c_2.f(composer)
        }
    }

}
