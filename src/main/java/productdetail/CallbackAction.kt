package productdetail

/** A utility wrapper for a function handling callback actions. */
class CallbackAction(
    val callback: () -> Unit
) : () -> Unit {

    /**
     * Runs callback once per call; exceptions from it reach the caller.
     */
    override fun invoke() {
        callback.invoke()
    }
}
