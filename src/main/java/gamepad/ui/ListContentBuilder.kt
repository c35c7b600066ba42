/*
 * Fills a lazy list for one Instruction in a fixed order: a header item, one numbered item per
 * step, then a trailing spacer item.
 */
package gamepad.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.instruction.Instruction

class ListContentBuilder (private val section: Instruction) : (LazyListScope) -> Unit{
    override fun invoke(scope: LazyListScope) {
        scope.also { lazyColumn ->
            lazyColumn.item(content =  SectionHeaderItem(section = section))
            lazyColumn.items(count = section.steps.size, itemContent =  NumberedItemContent(items = section))
            lazyColumn.item(content = GamePadComposables.ItemContent)
        }
    }
}
