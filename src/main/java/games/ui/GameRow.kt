/*
 * Builds a store section: a header ActionRow whose click goes to onSeeMore, followed by a lazily
 * composed horizontal list built from data. Each GameSummary becomes a 160dp-wide GameCard. A tap
 * on a card passes that item's detailUrl to navigator.openGameDetail, so navigation happens here
 * rather than in the card.
 */
package games.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.store.ui.openGameDetail
import co.garrebex.psstore.v2.model.GameSummary
import navigation2.Navigator

/**
 * Titled, horizontally scrolling row of [GameCard]s; each card opens the
 * game's detail page.
 */
@Composable
fun GameRow(
    modifier: Modifier = Modifier,
    navigator: Navigator,
    title: String?,
    data: List<GameSummary>,
    showAction: Boolean = true,
    onSeeMore: () -> Unit = {}
) {
    Column(
        modifier = modifier
    ) {
        // showAction is passed through as enabled, so callers can show the title without an active
        // action.
        ActionRow(
            title = title,
            enabled = showAction,
            contentPadding = PaddingValues(top = 8.dp),
            onClick = { onSeeMore() }
        )

        // The 200dp minimum height keeps the row from collapsing while items are still empty or
        // loading.
        LazyRow(
            modifier = Modifier
                .padding(top = 8.dp)
                .heightIn(min = 200.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Keys are list positions, so duplicate items are allowed, but item state follows the
            // position rather than the game when data changes.
            itemsIndexed(
                items = data,
                key = { index, _ -> index }
            ) { _, item ->
                GameCard(
                    modifier = Modifier.width(160.dp),
                    model = item,
                    onDetail = { navigator.openGameDetail(item.detailUrl) }
                )
            }
        }
    }
}
