/*
 * Animates the pager to page index 2 and suspends until the scroll finishes.
 */
package feedback2

import androidx.compose.foundation.pager.PagerState

suspend fun ScrollToPageEffect(pagerState: PagerState) {
    pagerState.animateScrollToPage(2)
}
