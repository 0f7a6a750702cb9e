/*
 * Builds the overflow menu's items: a read toggle, a mark-read item and, for finished downloads, a
 * delete item. Each item's click handler is kept in a composer slot and rebuilt only when its
 * captured callback or flag changes, so recomposition reuses the same handler objects. Every
 * handler also captures the expanded state and sets it to false before running its action, which
 * closes the menu.
 */
package party.blanket.mofu.ui.work

import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import party.blanket.mofu.download.DownloadState

// Content of the work screen's overflow menu.
class WorkScreenLambda12(val onToggleRead: (Boolean) -> Unit, val isRead: Boolean, val onMarkRead: () -> Unit, val downloadState: DownloadState, val onDelete: () -> Unit, val expanded: MutableState<Boolean>) : (ColumnScopeInstance, GapComposer, Int) -> Unit {
    override fun invoke(scope: ColumnScopeInstance, composer: GapComposer, changed: Int) {
        // When the composer lets this call skip, skipToGroupEnd keeps the items already emitted
        // instead of building them again.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val read = this.isRead
            // The label is kind 0 of WorkScreenLambda14, which reads "Mark as unread" when read is
            // true and "Mark as read" otherwise.
            val toggleText = Expect_jvmKt.rememberComposableLambda(372654178, WorkScreenLambda14(0.toByte(), read), composer)
            val onToggle = this.onToggleRead
            val toggleChanged = composer.changed(onToggle) or composer.changed(read)
            // Remembered slots are read in call order, so the toggle, mark-read and delete lookups
            // must keep this sequence from one composition to the next.
            var onToggleClick = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            // Empty marks a slot that was never written, so the handler is always built on the
            // first composition.
            if (toggleChanged || onToggleClick === empty) {
                // Kind 0 closes the menu, then calls onToggleRead with the flag inverted: read
                // true gives onToggleRead(false).
                onToggleClick = WorkScreenLambda15(onToggle, read, this.expanded, 0.toByte())
                composer.updateRememberedValue(onToggleClick)
            }
            AndroidMenu_androidKt.DropdownMenuItem(toggleText, onToggleClick as () -> Unit, null, false, null, null, composer, 6)
            val markRead = this.onMarkRead
            val markReadChanged = composer.changed(markRead)
            var onMarkReadClick = composer.rememberedValue()
            if (markReadChanged || onMarkReadClick === empty) {
                onMarkReadClick = WorkScreenLambda16(markRead, this.expanded, 0.toByte())
                composer.updateRememberedValue(onMarkReadClick)
            }
            AndroidMenu_androidKt.DropdownMenuItem(WorkScreenKt.markReadMenuText, onMarkReadClick as () -> Unit, null, false, null, null, composer, 6)
            // Deleting is only offered once the download has finished.
            if (this.downloadState == DownloadState.Done) {
                // Each branch opens its own replace group with a distinct key, so the composer can
                // tell the delete item's slots apart from the empty branch. Every start is closed
                // by end(false).
                composer.startReplaceGroup(551978700)
                val delete = this.onDelete
                val deleteChanged = composer.changed(delete)
                var onDeleteClick = composer.rememberedValue()
                if (deleteChanged || onDeleteClick === empty) {
                    onDeleteClick = WorkScreenLambda16(delete, this.expanded, 2.toByte())
                    composer.updateRememberedValue(onDeleteClick)
                }
                AndroidMenu_androidKt.DropdownMenuItem(WorkScreenKt.deleteMenuText, onDeleteClick as () -> Unit, null, false, null, null, composer, 6)
                composer.end(false)
            } else {
                composer.startReplaceGroup(552105552)
                composer.end(false)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
