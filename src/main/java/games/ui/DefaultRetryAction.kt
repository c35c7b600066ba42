/*
 * A retry callback singleton whose invoke does nothing; it is the default for SomethingWentWrong.
 */
package games.ui

object DefaultRetryAction : () -> Unit {
    override fun invoke() {
    }
}
