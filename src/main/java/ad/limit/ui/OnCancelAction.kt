/*
 * Adapts a boolean callback to a no-argument action that always reports false.
 */
package ad.limit.ui

internal class OnCancelAction(
    private val onCancel: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onCancel(false)
    }
}
