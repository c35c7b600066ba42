/*
 * Binds one RemoteMode to a callback so it can run later as a no-argument action.
 */
package controller.sony.playstation.remote.features.home.presentation

import remote.control.RemoteMode

internal class ItemClickLambda(val onClick: (RemoteMode) -> Unit, val item: RemoteMode) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }

}
