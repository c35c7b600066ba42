/*
 * Wraps a callback so it can be passed around as a function object.
 */
package app.dialog

class ClickAction(
    val onClickAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onClickAction.invoke()
    }
}
