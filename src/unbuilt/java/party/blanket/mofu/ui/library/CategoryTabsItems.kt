/*
 * Adds one block of lazy-list items to the given interval content, one item per element of list.
 * It builds a key function, a content-type function and a composable item body from list, text,
 * scheme and function. These are wrapped in a single LazyListInterval and registered with the list
 * size as the item count.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.lazy.LazyListInterval
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.`Latch$await$2$2`
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$SimpleStack$1$1$3`
import okio.internal.`ZipFilesKt$$ExternalSyntheticLambda0`

class CategoryTabsItems(
  private val list: ArrayList<Any?>,
  private val text: String,
  private val scheme: ColorScheme,
  private val function: Function1<Any?, Unit>,
) : Function1<LazyListIntervalContent, Unit> {
  override fun invoke(p1: LazyListIntervalContent) {
    val keySelector = `ZipFilesKt$$ExternalSyntheticLambda0`(24)
    val size = list.size
    val key = `Latch$await$2$2`(keySelector, list, 9)
    val contentType = `AndroidPopup_androidKt$SimpleStack$1$1$3`(list, 1)
    val itemContent = `CategoriesKt$CategoryTabs$lambda$0$0$$inlined$items$default$4`(list, text, scheme, function)
    // The item body is wrapped in a ComposableLambdaImpl with tracking enabled, which is the true
    // argument.
    val item = LazyListInterval(key, contentType, ComposableLambdaImpl(802480018, true, itemContent))
    // The count is the size read when invoke ran; an empty list adds an interval of zero items.
    p1.intervals.addInterval(size, item)
  }
}
