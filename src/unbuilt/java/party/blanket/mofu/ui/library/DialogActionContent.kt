/*
 * Recompose lambda that calls DialogAction again with the captured text, visibility and dismiss
 * callback. It passes the stored change flags with bit 1 forced on through
 * Updater.updateChangedFlags, and the stored bits unchanged.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

class DialogActionContent(
  private val text: String,
  private val visible: Boolean,
  private val onDismiss: () -> Unit,
  flags: Int,
  bits: Int,
) : Function2<GapComposer, Int, Unit> {
  /**
   * Narrowed to Short, so any bits above the lowest 16 are lost before being widened back in
   * invoke.
   */
  private val `$flags`: Short = flags.toShort()
  private val `$bits`: Byte = bits.toByte()

  override fun invoke(p1: GapComposer, p2: Int) {
    DialogAction(text, visible, onDismiss, p1, Updater.updateChangedFlags(`$flags`.toInt() or 1), `$bits`.toInt())
  }
}
