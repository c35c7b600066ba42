/*
 * Immutable app state snapshot, updated through copy(); its defaults describe an idle, non-premium
 * start.
 */
package app.ads

import app.base.ConnectionStatus

data class AppState(
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val didSeeIntro: Boolean = false,
    val isOpenIntroSubs: Boolean = false,
    val isPremium: Boolean = false,
    val statusRes: String = ""
)
