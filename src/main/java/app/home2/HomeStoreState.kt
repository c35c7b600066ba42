/*
 * Immutable home store state: connection status, a region that defaults to USA, and an optional
 * statistic that starts as null.
 */
package app.home2

import co.garrebex.psstore.model.RegionCode
import co.garrebex.psstore.model.Statistic
import app.base.ConnectionStatus

data class HomeStoreState(
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val regionCode: RegionCode = RegionCode.USA,
    val statistic: Statistic? = null,
)
