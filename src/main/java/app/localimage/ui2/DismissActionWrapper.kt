package app.localimage.ui2

/**
 * Callable wrapper that forwards every invoke to the stored callback.
 */
class DismissActionWrapper(val action: () -> Unit): () -> Unit {
    override fun invoke() {
        action()
    }
}
