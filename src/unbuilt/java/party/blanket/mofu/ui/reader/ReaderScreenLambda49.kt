package party.blanket.mofu.ui.reader

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class ReaderScreenLambda49(val title: String, val message: String, val primary: Pair<String, () -> Unit>?, val secondary: Pair<String, () -> Unit>?, changed: Int, defaults: Int) : Function2<GapComposer, Int, Unit> {
  /**
   * The flags are kept whole. Bit 0 is set when ReaderMessage is rerun with the captured
   * arguments.
   */
  val changedFlags: Int = changed
  val defaultFlags: Int = defaults

  override fun invoke(composer: GapComposer, changed: Int) {
    ReaderMessage(
      title,
      message,
      primary,
      secondary,
      composer,
      Updater.updateChangedFlags(changedFlags.toInt() or 1),
      defaultFlags.toInt(),
    )
  }
}
