/*
 * Renders one of several small composable contents chosen by kind, each reading only the isRead
 * flag. Kinds 0 and 1 emit a single Text whose wording flips with isRead, and every other kind
 * passes isRead to ReaderScreenKt.ReaderWindow.
 */
package party.blanket.mofu.ui.work

import androidx.compose.material3.TextKt
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import party.blanket.mofu.ui.reader.ReaderScreenKt

// [kind] selects which composable content this lambda renders.
class WorkScreenLambda14(val kind: Byte, val isRead: Boolean) : (GapComposer, Int) -> Unit {
    constructor(isRead: Boolean, flags: Int, kind: Byte) : this(kind, isRead)

    override fun invoke(composer: GapComposer, changed: Int) {
        when (kind.toInt()) {
            0 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // With isRead true the label reads "Mark as unread", so the text names the
                    // action a click will take rather than the current state.
                    TextKt.Text_Nvy7gAk(if (this.isRead) "Mark as unread" else "Mark as read", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // isRead true picks "Hide hidden categories" and false picks "Show hidden".
                    TextKt.Text_Nvy7gAk(if (this.isRead) "Hide hidden categories" else "Show hidden", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Kind 2 and every unlisted kind take this same call, with no skip check, passing
                // changed flags derived from 1.
                ReaderScreenKt.ReaderWindow(this.isRead, composer, Updater.updateChangedFlags(1))
            }
            else -> {
                ReaderScreenKt.ReaderWindow(this.isRead, composer, Updater.updateChangedFlags(1))
            }
        }
    }
}
