/*
 * Function object whose invoke simply runs the wrapped callback each time.
 */
package app.localimage.ui2

class ConfirmActionWrapper(val action: () -> Unit): () -> Unit {
    override fun invoke() {
        action()
    }
}
