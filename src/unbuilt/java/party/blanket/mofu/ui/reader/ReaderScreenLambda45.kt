/*
 * Both results are read from the same LazyListState at call time; the Float or Int comes back
 * typed as Any, so callers must cast by the id they built.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.foundation.lazy.LazyListState

/**
 * Reading-position lambdas sharing one class: [classId] 0 yields the scroll fraction
 * over [pages], any other value the index of the page at the viewport centre.
 */
class ReaderScreenLambda45(val listState: LazyListState, val pages: List<String>, val classId: Byte) : Function0<Any> {
  override fun invoke(): Any {
    return when (classId.toInt()) {
      0 -> {
        val current = listState.layoutInfo.visibleItemsInfo.firstOrNull()
        val itemSize = current?.size ?: 0
        val offsetFraction =
          if (current != null && itemSize > 0) {
            listState.scrollPosition.scrollOffset / itemSize.toFloat()
          } else {
            0f
          }
        // Index plus the fraction scrolled through the first visible item, over the last page
        // index: 11 pages, index 4, 300 px into a 1200 px item give 4.25 / 10 = 0.425.
        if (pages.size > 1) {
          ((listState.firstVisibleItemIndex + offsetFraction) / (pages.size - 1))
            .coerceIn(0f, 1f)
        } else {
          0f
        }
      }
      else -> {
        val layoutInfo = listState.layoutInfo
        // Once the list cannot scroll forward, the last page counts as current; otherwise the
        // first item spanning the centre, edges inclusive, wins, falling back to the first visible
        // index.
        if (layoutInfo.totalItemsCount <= 0 || listState.canScrollForward) {
          val center = (layoutInfo.viewportStartOffset + layoutInfo.viewportEndOffset) / 2
          layoutInfo.visibleItemsInfo.firstOrNull { item ->
            (item.offset <= center) && ((item.offset + item.size) >= center)
          }?.index ?: listState.firstVisibleItemIndex
        } else {
          pages.lastIndex
        }
      }
    }
  }
}
