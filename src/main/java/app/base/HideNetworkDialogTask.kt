/*
 * Sends HideNetworkDialog to the manager, which makes BaseView close its network dialog.
 */
package app.base

suspend fun hideNetworkDialogTask(viewManager: BaseViewManager) {
    viewManager.actions.send(ViewEvent.HideNetworkDialog)
}
