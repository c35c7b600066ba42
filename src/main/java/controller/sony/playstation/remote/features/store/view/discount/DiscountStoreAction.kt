/*
 * The single action that asks the discount store list to load.
 */
package controller.sony.playstation.remote.features.store.view.discount

sealed class DiscountStoreAction {
    object Load : DiscountStoreAction()
}
