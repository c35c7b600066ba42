package util

import kotlin.math.roundToInt

/** Float to whole pixels, rounded to the nearest. */
object MathUtils {
    fun toInt(value: Float): Int = value.roundToInt()
    fun roundToInt(value: Float): Int = value.roundToInt()
}
