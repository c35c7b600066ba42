/*
 * Wraps a callback in a function object whose invoke simply calls it.
 */
package app.gamedetails

class CallbackAction(val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
