/*
 * The single action that asks the all-products store list to load.
 */
package controller.sony.playstation.remote.features.store.view.all

sealed class AllStoreAction {
    object Load : AllStoreAction()
}
