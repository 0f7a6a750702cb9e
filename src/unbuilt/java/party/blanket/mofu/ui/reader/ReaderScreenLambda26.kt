/*
 * Reruns ChapterEnd with its captured progress, callback and modifier, handing on the default
 * flags and the changed flags with bit 0 set.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class ReaderScreenLambda26(val readingProgress: Double?, val onNextChapter: () -> Unit, val modifier: Modifier, changed: Int, defaults: Int) : Function2<GapComposer, Int, Unit> {
  /**
   * Only the low 16 bits of changed are kept.
   */
  val changedFlags: Short = changed.toShort()
  val defaultFlags: Byte = defaults.toByte()

  override fun invoke(composer: GapComposer, changed: Int) {
    ChapterEnd(
      readingProgress,
      onNextChapter,
      modifier,
      composer,
      Updater.updateChangedFlags(changedFlags.toInt() or 1),
      defaultFlags.toInt(),
    )
  }
}
