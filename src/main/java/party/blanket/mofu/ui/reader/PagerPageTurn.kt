package party.blanket.mofu.ui.reader

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

// `action` selects which pager action this instance performs.
internal class PagerPageTurn(val pagerState: PagerState, val action: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when(action.toInt()){
            0 -> {
                val previousPage = pagerState.currentPage - 1
                // Clamped rather than skipped: on page 0 this still calls animateScrollToPage(0),
                // while action 1 does nothing there.
                val target = if(previousPage >= 0) previousPage else 0
                pagerState.animateScrollToPage(target)
            }
            1 -> if(pagerState.currentPage - 1 >= 0){
                pagerState.animateScrollToPage(pagerState.currentPage - 1)
            }
            // pageCount is exclusive, so the last page never scrolls further.
            2 -> if(pagerState.currentPage + 1 < pagerState.pageCount){
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
            // An empty scroll stops any scroll that is running.
            else -> pagerState.scroll(MutatePriority.Default) {}
        }
    }
}
