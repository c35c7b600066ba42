/*
 * A callback singleton that does nothing; it is the default button action for NoResultsFound.
 */
package games.ui

object NoOpAction : () -> Unit {
    override fun invoke() { }
}
