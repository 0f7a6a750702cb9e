package party.blanket.mofu.ui.reader

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

// `$handler` selects which pager action this instance performs.
internal class PagedReaderScrollLambda(val pagerState: PagerState, val `$handler`: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        when(this.`$handler`.toInt()){
            0 -> {
                val previousPage = pagerState.currentPage - 1
                // Clamped rather than skipped: on page 0 this still calls animateScrollToPage(0),
                // while handler 1 does nothing there.
                val currentPage = if(previousPage >= 0) previousPage else 0
                pagerState.animateScrollToPage(currentPage)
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
        return Unit
    }
}
