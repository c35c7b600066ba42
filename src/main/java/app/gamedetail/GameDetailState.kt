/*
 * Immutable UI state for a game detail screen: region (USA by default), optional statistic,
 * connection status and the loaded game detail.
 */
package app.gamedetail

import app.base.ConnectionStatus
import co.garrebex.psstore.model.RegionCode
import co.garrebex.psstore.model.Statistic
import co.garrebex.psstore.v2.model.GameDetail

data class GameDetailState(
    val regionCode: RegionCode = RegionCode.USA,
    val statistic: Statistic? = null,
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val data: GameDetail? = null,
)
