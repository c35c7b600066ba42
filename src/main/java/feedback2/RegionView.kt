package feedback2

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.base.BaseView
import app.dialog.NavigatorHeader
import co.garrebex.psstore.v2.model.StoreRegion
import controller.sony.playstation.remote.features.setting.view.RegionViewModel
import navigation2.Navigator

/**
 * Settings -> Store Region: the store regions, the saved one marked; a tap saves the chosen region's
 * code (PrefsStore region code), which the store's tabs, lists and search read.
 */
@Composable
fun RegionView(navigator: Navigator, viewModel: RegionViewModel = hiltViewModel()) {
    val selectedRegion = remember { mutableStateOf(StoreRegion.fromCode(viewModel.selectedRegion.getRegionCode())) }
    BaseView(topBar = { NavigatorHeader(navigator, "Store Region") }) { padding ->
        LazyColumn(modifier = Modifier.fillMaxSize().padding(padding), content = RegionListBuilder(viewModel, selectedRegion))
    }
}

/** One row of the region list: the flag and name of the region at the index, a check on the chosen one. */
fun RegionItemContent(viewModel: RegionViewModel, selectedRegion: MutableState<StoreRegion>): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val region = StoreRegion.values()[index]
    Row(
        modifier = Modifier.fillMaxWidth().clickable {
            viewModel.selectedRegion.setRegionCode(region.code)
            selectedRegion.value = region
        }.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(painter = painterResource(region.flagRes()), contentDescription = null, modifier = Modifier.size(32.dp))
        Text(text = region.title, color = Color.White, fontSize = 16.sp, modifier = Modifier.padding(start = 12.dp).weight(1f))
        if (selectedRegion.value == region) Text(text = "\u2713", color = Color(0xFF366EFF), fontSize = 20.sp)
    }
}
