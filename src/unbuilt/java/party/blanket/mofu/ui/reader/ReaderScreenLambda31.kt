/*
 * Reruns ReaderScreen with the captured chapter index, reading progress and back callback, passing
 * the composer and changed flags from Updater.updateChangedFlags(1).
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class ReaderScreenLambda31(val chapterIndex: Int, val readingProgress: Double, val onBack: () -> Unit, changedFlags: Int) : Function2<GapComposer, Int, Unit> {
  override fun invoke(composer: GapComposer, changed: Int) {
    ReaderScreen(
      chapterIndex,
      readingProgress,
      onBack,
      composer,
      Updater.updateChangedFlags(1),
    )
  }
}
