/*
 * Adapts a Boolean callback into a no-argument one that always passes false.
 */
package app.home

class OnConnectWrapper(private val onConnect: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        this.onConnect(false)
    }
}
