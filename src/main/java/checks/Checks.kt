/*
 * Argument check that returns the value unchanged and throws IllegalArgumentException when it is
 * negative.
 */
package checks

object Checks {
    @JvmStatic
    fun checkNonNegative(value: Int, name: String): Int {
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }
}
