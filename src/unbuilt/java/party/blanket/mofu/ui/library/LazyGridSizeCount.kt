/*
 * Callback run for a prefetched grid item. It totals the sizes of the item's precomposed
 * placeables along the grid's main axis and appends that total to sizes. It then raises a shared
 * pinned counter by one, unless the counter already equals the number of pinned headers.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.layout.PrefetchHandleProvider
import kotlin.jvm.internal.Ref

class LazyGridSizeCount(
  private val sizes: ArrayList<Int>?,
  private val `$pinnedItemsCount`: Ref.IntRef,
  private val `$pinnedHeaders`: List<*>,
  @Suppress("UNUSED_PARAMETER") itemIndex: Int,
  private val `$mainAxisAvailableSize`: LazyGridMeasureResult,
) : Function1<PrefetchHandleProvider.HandleAndRequestImpl, Unit> {
  override fun invoke(p1: PrefetchHandleProvider.HandleAndRequestImpl) {
    // With no precompose handle the count is 0, the loop is skipped and 0 is appended.
    val placeables = p1.precomposeHandle?.placeablesCount ?: 0
    // Sum of the placeables' sizes along the main axis.
    var pos = 0
    for (index in 0 until placeables) {
      val handle = p1.precomposeHandle
      // Height counts for a vertical grid and width otherwise. For example, placeables 40 and 60
      // high in a vertical grid append 100.
      val size = if (`$mainAxisAvailableSize`.orientation == Orientation.Vertical) {
        handle?.getSize(index)?.height ?: 0
      } else {
        handle?.getSize(index)?.width ?: 0
      }
      pos += size
    }
    sizes?.add(pos)
    // The counter rises by at most one per call and stops changing once it matches the size of
    // $pinnedHeaders.
    if (`$pinnedItemsCount`.element != `$pinnedHeaders`.size) {
      `$pinnedItemsCount`.element++
    }
  }
}
