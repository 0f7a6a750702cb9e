/*
 * Holds one of two composable bodies in a single class. The constructor that is used fixes classId
 * and what captured holds, and invoke branches on classId either to draw a group label or to draw
 * a hide/unhide text.
 */
package party.blanket.mofu.ui.account

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater

import party.blanket.mofu.data.Category

class RowsLambda2 : Function2<Any, Any, Any> {
  // Selects which of the two lambda bodies runs in invoke
  @JvmField
  val classId: Byte

  @JvmField
  val captured: Any

  constructor(label: String, changed: Int) {
    classId = 0
    captured = label
  }

  constructor(category: Category) {
    classId = 1
    captured = category
  }

  override fun invoke(p1: Any, p2: Any): Any {
    val result = Unit
    when (classId.toInt()) {
      0 -> {
        val label = captured as String
        val composer = p1 as GapComposer
        p2 as Int
        // The constructor's changed argument is never stored, so this branch always passes
        // updateChangedFlags(7).
        RowsKt.GroupLabel(label, composer, Updater.updateChangedFlags(7))
        return result
      }
      else -> {
        val category = captured as Category
        val composer = p1 as GapComposer
        val intValue = p2 as Int
        // With p2 = 2, (2 and 3) == 2 makes the second argument false, so the composer may skip to
        // the end of the group instead of drawing the text.
        if (composer.shouldExecute(intValue and 1, (intValue and 3) != 2)) {
          TextKt.Text_Nvy7gAk(
            if (category.hidden) "Stop hiding" else "Hide",
            null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
            composer, 0, 0, 262142,
          )
        } else {
          composer.skipToGroupEnd()
        }
        return result
      }
    }
  }
}
