package app.store.collections

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.store.latest.CategoryDetailClick
import app.store.ui.routeQuery
import co.garrebex.psstore.v2.model.CollectionsTab
import games.ui.ActionRow
import games.ui.GameRow
import navigation2.Navigator

/**
 * The items of the six-column collections grid: the header, the first category section as square
 * tiles (four of them with the featured "see all" strip over tiles 5 and 6 until it is opened),
 * the game rows, then the other category sections as wide tiles. isLoading holds whether the first
 * section has been opened in full.
 */
fun LazyGridScope.CollectionsGridContent(
    categorySections: List<CollectionsTab.CategorySectionData>,
    gameSections: List<CollectionsTab.GameSectionData>,
    header: CollectionsTab.CollectionsHeader?,
    navigator: Navigator,
    isLoading: MutableState<Boolean>,
) {
    // Category taps route the category's detailUrl to the game list.
    val onCategoryClick = CategoryDetailClick(navigator)

    header?.let { data ->
        item(span = ItemKeyLambda) {
            CollectionsHeader(modifier = Modifier.fillMaxWidth(), navigator = navigator, data = data)
        }
    }

    categorySections.firstOrNull()?.let { section ->
        // The featured strip needs tiles 5 and 6; a shorter section is shown whole.
        val showAll = isLoading.value || section.categoryList.size < 6
        val categories = if (showAll) section.categoryList else section.categoryList.take(4)
        item(span = ItemKeyLambda) {
            ActionRow(title = section.title, enabled = false, contentPadding = PaddingValues(horizontal = 16.dp), onClick = {})
        }
        items(
            categories.size,
            span = CategoryItemKeyLambda(CategoryGridItemKeyFactory, categories),
            contentType = CategoryContentTypeLambda(categories),
        ) { index ->
            CategoryItemRenderer(categories, onCategoryClick)(this, index)
        }
        if (!showAll) {
            item(span = CategoryItemKeyFactory) {
                FeaturedCategorySection(Modifier.fillMaxWidth(), { isLoading.value = true }, section.categoryList)(this)
            }
        }
    }

    items(
        gameSections.size,
        span = CollectionsItemKeyLambda({ _, _, _ -> GridItemSpan(6) }, gameSections),
        contentType = ListItemNoKeyLambda(gameSections),
    ) { index ->
        val section = gameSections[index]
        GameRow(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            navigator,
            section.categoryName,
            section.gameList,
            !section.categoryUrl.isNullOrEmpty(),
        ) { navigator.routeQuery(section.categoryUrl) }
    }

    categorySections.drop(1).forEach { section ->
        val categories = section.categoryList
        item(span = ItemKeyLambda) {
            ActionRow(title = section.title, enabled = false, contentPadding = PaddingValues(horizontal = 16.dp), onClick = {})
        }
        items(
            categories.size,
            span = CategoryItemKeyLambda(CategoryGridItemKeyFactory, categories),
            contentType = CategoryContentTypeLambda(categories),
        ) { index ->
            CategoryGridItemRenderer(categories, onCategoryClick)(this, index)
        }
    }
}
