/*
 * Events a view manager sends to BaseView; each one sets or clears the state of a single dialog.
 */
package app.base

sealed class ViewEvent {
    class ShowMessage(msg: String): ViewEvent() {
        val message: String = msg
    }
    object ShowLoading: ViewEvent()
    object HideLoading: ViewEvent()
    object ShowNetworkDialog: ViewEvent()
    object HideNetworkDialog: ViewEvent()
}
