/*
 * Function object that forwards each invocation to the wrapped callback.
 */
package app.mapping.ui

class InvokeCallbackAction(
        private val onClick: () -> Unit
    ) : () -> Unit {
        override fun invoke() {
            onClick()
        }
    }
