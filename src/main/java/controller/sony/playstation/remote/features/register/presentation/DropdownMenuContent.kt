/*
 * Builds the dropdown's entries, one per ConsoleGeneration in options, in list order. For each
 * option it remembers a TargetSelectLambda that closes the menu, records the selection and reports
 * the Target. It pairs that lambda with a DropdownItemContent that draws the option's label.
 */
package controller.sony.playstation.remote.features.register.presentation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.garrebex.pscontroller.chiaki.Target
import console.ConsoleGeneration

class DropdownMenuContent(
    private val isDropdownVisible: MutableState<Boolean>,
    private val selectedText: MutableState<ConsoleGeneration>,
    private val options: List<ConsoleGeneration>,
    private val onTargetSelected: (Target) -> Unit
) : (b0.s_2, Composer, Int) -> Unit {

    override fun invoke(p1: b0.s_2, p2: Composer, p3: Int) {
        // Skips every entry when the flag test holds and the composer reports skipping.
        if ((p3 and 0x51) == 16 && p2.skipping) {
            p2.skipToGroupEnd()
        } else {
            options.forEach { option ->
                val arrayOfNulls = arrayOfNulls<Any>(4)
                p2.startReplaceableGroup(
                    -568225417
                )
                arrayOfNulls[0] = isDropdownVisible
                arrayOfNulls[1] = selectedText
                arrayOfNulls[2] = option
                arrayOfNulls[3] = onTargetSelected
                var invalid = false
                // The infix or does not short-circuit, so changed() is called for all four inputs
                // on every pass, even after one has already reported a change.
                for (i in 0..<4) {
                    invalid = invalid or p2.changed(arrayOfNulls[i])
                }
                var rememberedValue = p2.rememberedValue()
                // An empty slot on first composition, or any changed input, creates a new lambda;
                // otherwise the stored instance is reused, so the entry keeps a stable callback.
                if (invalid || rememberedValue == Composer.Empty) {
                    rememberedValue = TargetSelectLambda(
                        generation = option,
                        onTarget = onTargetSelected,
                        dropdown_state = isDropdownVisible,
                        selected_state = selectedText
                    )
                    p2.updateRememberedValue(rememberedValue)
                }
                // The group closes before the entry is emitted, so only the remembered lambda
                // lives inside it.
                p2.endReplaceableGroup()
                m0.i_2.b(
                    (rememberedValue as () -> Unit),
                    null,
                    false,
                    null,
                    null,
                    a1.b_2.b(
                        p2,
                        -1875018672,
                        DropdownItemContent(option)
                    ),
                    p2,
                    196608,
                    30
                )
            }
        }
    }

}
