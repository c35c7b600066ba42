/*
 * Function object turning an Int into its decimal text, e.g. 42 to "42".
 */
package controller.sony.playstation.remote.features.devices_tv.presentation

object IntToStringMapper : (Int) -> String {
    override fun invoke(value: Int): String {
        return value.toString()
    }
}
