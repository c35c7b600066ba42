/*
 * Keeps a Compose-observable store region that starts at StoreRegion.US. It also keeps a
 * PrefsStore that must be assigned before it is first read, or lateinit throws.
 */
package controller.sony.playstation.remote.features.setting.view

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.prefs.PrefsStore
import co.garrebex.psstore.v2.model.StoreRegion

class RegionViewModel : ViewModel() {

    private val _region: MutableState<StoreRegion> = mutableStateOf(StoreRegion.US)
    lateinit var selectedRegion: PrefsStore


}
