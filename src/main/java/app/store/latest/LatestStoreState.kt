/*
 * Holds the store's latest-tab state: region, optional statistic, connection status and loaded tab
 * data.
 */
package app.store.latest

import app.base.ConnectionStatus
import co.garrebex.psstore.model.Statistic
import co.garrebex.psstore.v2.model.LatestTab
import co.garrebex.psstore.v2.model.StoreRegion

/**
 * Defaults start at the US region, Idle status and no data.
 */
data class LatestStoreState(
    val storeRegion: StoreRegion = StoreRegion.US,
    val statistic: Statistic? = null,
    val status: ConnectionStatus = ConnectionStatus.Idle,
    val data: LatestTab.LatestData? = null
)
