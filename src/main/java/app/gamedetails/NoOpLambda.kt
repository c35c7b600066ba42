/*
 * A function object whose invoke does nothing, with one shared Instance.
 */
package app.gamedetails

class NoOpLambda : () -> Unit {
    companion object {
        val Instance = NoOpLambda()
    }
    
    override fun invoke() {
        // No operation
    }
}
