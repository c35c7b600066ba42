package console

import com.garrebex.pscontroller.chiaki.Target

/**
 * PlayStation console versions, each mapped to a chiaki [Target].
 *
 * @property label Human-readable label.
 */
enum class ConsoleGeneration(val label: String) {
    PS5("PS5"),
    PS4_GE_8("PS4 >= 8.0"),
    PS4_GE_7("PS4 >= 7.0, < 8.0"),
    PS4_LT_7("PS4 < 7.0");

    /**
     * Exhaustive when: a new constant will not compile until it gets a Target.
     */
    fun toTarget(): Target = when (this) {
        PS5 -> Target.PS5_1
        PS4_GE_8 -> Target.PS4_10
        PS4_GE_7 -> Target.PS4_9
        PS4_LT_7 -> Target.PS4_8
    }
}
