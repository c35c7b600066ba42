/*
 * Actions for HomeViewModel; Reset is the only case, so handling it needs no else branch.
 */
package controller.sony.playstation.remote.features.home.presentation

sealed class HomeAction {
    object Reset : HomeAction()
}
