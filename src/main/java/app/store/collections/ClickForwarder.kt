/*
 * Wraps a click callback in a function object that calls it, and does nothing else, when invoked.
 */
package app.store.collections

class ClickForwarder(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}
