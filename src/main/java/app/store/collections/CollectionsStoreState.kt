/*
 * Immutable UI state of the collections screen; the defaults mean US region, no data yet and
 * Default status, which the view shows as loading.
 */
package app.store.collections

import app.base.ConnectionStatus
import co.garrebex.psstore.model.Statistic
import co.garrebex.psstore.v2.model.CollectionsTab
import co.garrebex.psstore.v2.model.StoreRegion

data class CollectionsStoreState(
    val storeRegion: StoreRegion = StoreRegion.US,
    val statistic: Statistic? = null,
    val status: ConnectionStatus = ConnectionStatus.Default,
    val data: CollectionsTab.CollectionsData? = null,
)
