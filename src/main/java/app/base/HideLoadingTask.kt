/*
 * Sends HideLoading to the manager, which makes BaseView close its loading dialog.
 */
package app.base

suspend fun hideLoadingTask(viewManager: BaseViewManager) {
    viewManager.actions.send(ViewEvent.HideLoading)
}
