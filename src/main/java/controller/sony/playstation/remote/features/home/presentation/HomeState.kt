/*
 * Home screen state; seeDidIntroSubs is nullable, so null stays distinct from false.
 */
package controller.sony.playstation.remote.features.home.presentation

import app.base.ConnectionStatus

data class HomeState(
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val seeDidIntroSubs: Boolean? = null,
)
