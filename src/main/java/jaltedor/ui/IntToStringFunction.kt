/*
 * A singleton function object that turns an Int into its decimal string.
 */
package jaltedor.ui

object IntToStringFunction : (Int) -> String {
    override operator fun invoke(value: Int): String = value.toString()
}
