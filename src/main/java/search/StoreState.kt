/*
 * Default state is an Unknown connection status in the USA region.
 */
package search

import app.base.ConnectionStatus
import co.garrebex.psstore.model.RegionCode

data class StoreState(
    val status: ConnectionStatus = ConnectionStatus.Unknown,
    val regionCode: RegionCode = RegionCode.USA
)
