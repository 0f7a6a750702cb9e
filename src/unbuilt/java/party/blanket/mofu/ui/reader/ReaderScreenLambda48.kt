/*
 * Reruns VerticalReader with the captured pages, chapter index, restore progress, progress-percent
 * setting and its five callbacks, passing the composer and the changed flags from
 * Updater.updateChangedFlags(1).
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class ReaderScreenLambda48(val pages: List<String>, val chapterIndex: Int, val restoreProgress: Double?, val onScrollChanged: (ScrollIndicatorState?) -> Unit, val onChapterChanged: (Int) -> Unit, val onProgressChanged: (Double) -> Unit, val refresh: () -> Unit, val onNextChapter: () -> Unit, val readerProgressPct: Boolean, changedFlags: Int) : Function2<GapComposer, Int, Unit> {
  override fun invoke(composer: GapComposer, changed: Int) {
    VerticalReader(
      pages,
      chapterIndex,
      restoreProgress,
      onScrollChanged,
      onChapterChanged,
      onProgressChanged,
      refresh,
      onNextChapter,
      readerProgressPct,
      composer,
      Updater.updateChangedFlags(1),
    )
  }
}
