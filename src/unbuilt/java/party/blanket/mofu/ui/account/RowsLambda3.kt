/*
 * Packs the arguments of either a ChoiceRow call or a SearchField call into one class whose fields
 * both share. The constructor picks classId, and invoke casts the shared fields back to the types
 * that branch needs before making the call with the composer from p1. Both branches set bit 0 of
 * the stored flags and pass the stored default unchanged.
 */
package party.blanket.mofu.ui.account

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import kotlin.ranges.RangesKt

class RowsLambda3 : Function2<Any, Any, Any> {
  // Selects between the ChoiceRow (0) and SearchField (1) bodies
  @JvmField
  val classId: Byte

  @JvmField
  val text: String

  /**
   * Holds onChange, a Function1, for SearchField or onClick, a Function0, for ChoiceRow; a cast in
   * invoke that does not match classId throws ClassCastException.
   */
  @JvmField
  val callback: Function<*>

  @JvmField
  val label: String

  @JvmField
  val slot: Any

  @JvmField
  val flag: Boolean

  /**
   * Flags outside the Short range, and defaults outside the Byte range, wrap when narrowed and
   * reach the called composable changed.
   */
  @JvmField
  val changed: Short

  @JvmField
  val default: Byte

  constructor(
    text: String,
    onChange: Function1<*, *>,
    label: String,
    modifier: Modifier,
    enabled: Boolean,
    changed: Int,
    default: Int,
  ) {
    classId = 1
    this.text = text
    this.callback = onChange
    this.label = label
    this.slot = modifier
    this.flag = enabled
    this.changed = changed.toShort()
    this.default = default.toByte()
  }

  constructor(
    label: String,
    selected: Boolean,
    onClick: Function0<*>,
    subtitle: String,
    content: Function2<*, *, *>,
    changed: Int,
    default: Int,
  ) {
    classId = 0
    this.text = label
    this.flag = selected
    this.callback = onClick
    // ChoiceRow's subtitle goes in label and its content lambda in slot, the same fields that
    // SearchField uses for its label and its modifier.
    this.label = subtitle
    this.slot = content
    this.changed = changed.toShort()
    this.default = default.toByte()
  }

  override fun invoke(p1: Any, p2: Any): Any {
    val result = Unit
    val flags = this.changed
    val slotValue = this.slot
    val function = this.callback
    when (classId.toInt()) {
      0 -> {
        val onClick = function as Function0<*>
        val content = slotValue as Function2<*, *, *>
        val composer = p1 as GapComposer
        p2 as Int
        val updateChangedFlags = Updater.updateChangedFlags(flags.toInt() or 1)
        RowsKt.ChoiceRow(
          this.text,
          this.flag,
          onClick,
          this.label,
          content,
          composer,
          updateChangedFlags,
          this.default.toInt(),
        )
        return result
      }
      else -> {
        val onChange = function as Function1<*, *>
        val modifier = slotValue as Modifier
        val composer = p1 as GapComposer
        p2 as Int
        val updateChangedFlags = Updater.updateChangedFlags(flags.toInt() or 1)
        RangesKt.SearchField(
          this.text,
          onChange,
          this.label,
          modifier,
          this.flag,
          composer,
          updateChangedFlags,
          this.default.toInt(),
        )
        return result
      }
    }
  }
}
