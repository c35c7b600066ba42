package home

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import controller.sony.playstation.remote.global.ad_manager.LimitAdViewModel
import remote.control.NavTarget

/**
 * Home's bottom bar: one tab per NavTarget, with a cut-out for the docked centre button. A tap
 * only writes tabState; HomeView turns that into the pager page. currentPage (the pager's page,
 * a NavTarget ordinal) marks the selected tab. The ad gate is the activity's shared one; tabs
 * themselves are not gated.
 */
@Composable
fun BottomNavBar(
    tabState: MutableState<NavTarget>,
    currentPage: Int,
    limitAdViewModel: LimitAdViewModel,
) {
    BottomAppBar(
        cutoutShape = CircleShape,
        backgroundColor = Color(0xFF1C1C1E),
        contentColor = Color.White,
    ) {
        NavTarget.values().forEach { tab ->
            BottomNavigationItem(
                selected = currentPage == tab.ordinal,
                onClick = { tabState.value = tab },
                icon = {
                    Icon(
                        imageVector = if (tab == NavTarget.Home) Icons.Filled.Home else Icons.Filled.Settings,
                        contentDescription = tab.name
                    )
                },
                label = { Text(tab.name) },
                selectedContentColor = Color.White,
                unselectedContentColor = Color.White.copy(alpha = 0.5f),
            )
        }
    }
}
