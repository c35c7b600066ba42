/*
 * Holds the deals screen state: selected store region (US by default), optional statistic,
 * connection status starting as Loading, and loaded deals data.
 */
package deals

import co.garrebex.psstore.model.Statistic
import co.garrebex.psstore.v2.model.DealsTab
import co.garrebex.psstore.v2.model.StoreRegion
import app.base.ConnectionStatus

data class DealsStoreState(
    val storeRegion: StoreRegion = StoreRegion.US,
    val statistic: Statistic? = null,
    val status: ConnectionStatus = ConnectionStatus.Loading,
    val data: DealsTab.DealsData? = null,
)
