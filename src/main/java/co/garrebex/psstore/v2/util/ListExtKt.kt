/*
 * Gives the item at index, or null past the end. Negative indexes throw.
 */
package co.garrebex.psstore.v2.util

fun <T : Any> List<T>.nodeAtOrNull(index: Int): T? {
    return if (size > index) {
        this[index]
    } else {
        null
    }
}
