/*
 * Reruns ReaderPage with the arguments captured at construction, passing the composer it is given
 * and the captured changed flags with bit 0 set through Updater.updateChangedFlags.
 */
package party.blanket.mofu.ui.reader

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

class ReaderScreenLambda25(
  val imageUrl: Any?,
  val chapterIndex: Int,
  val contentScale: ContentScale,
  val onRendered: (Int) -> Unit,
  val onError: (Int) -> Unit,
  val modifier: Modifier,
  val changedFlags: Int,
) : Function2<GapComposer, Int, Unit> {
  override fun invoke(composer: GapComposer, changed: Int) {
    ReaderPage(
      imageUrl,
      chapterIndex,
      contentScale,
      onRendered,
      onError,
      modifier,
      composer,
      Updater.updateChangedFlags(changedFlags or 1),
    )
  }
}
