/*
 * Serves as a view-model initializer: each call ignores the CreationExtras and builds a new
 * ReaderViewModel from the captured container, chapter index and reading progress.
 */
package party.blanket.mofu.ui.reader

import androidx.lifecycle.viewmodel.CreationExtras
import party.blanket.mofu.AppContainer

class ReaderScreenLambda29(
  val container: AppContainer,
  val chapterIndex: Int,
  val readingProgress: Double,
) : Function1<CreationExtras, ReaderViewModel> {
  override fun invoke(initializer: CreationExtras): ReaderViewModel =
    ReaderViewModel(
      container,
      chapterIndex,
      readingProgress,
    )
}
