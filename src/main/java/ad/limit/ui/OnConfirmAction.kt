/*
 * Adapts a boolean callback to a no-argument action that always reports true.
 */
package ad.limit.ui

internal class OnConfirmAction(
    private val onConfirm: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onConfirm(true)
    }
}
