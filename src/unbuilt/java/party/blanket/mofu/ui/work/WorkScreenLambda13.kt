/*
 * Composes a chapter row again by calling ChapterRow with the arguments captured when the row was
 * first composed, so a restart repeats the same call without its parent running.
 */
package party.blanket.mofu.ui.work

import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import party.blanket.mofu.data.Chapter
import party.blanket.mofu.data.Progress
import party.blanket.mofu.download.DownloadState

// Restarts ChapterRow when its scope is recomposed.
class WorkScreenLambda13(val chapter: Chapter, val highlighted: Boolean, val progress: Progress?, val downloadState: DownloadState, val onOpen: () -> Unit, val onDownload: () -> Unit, val onDelete: () -> Unit, val onToggleRead: (Boolean) -> Unit, val onMore: () -> Unit, val changed: Int) : (GapComposer, Int) -> Unit {
    override fun invoke(composer: GapComposer, composerFlags: Int) {
        // The flags captured at the original call are ORed with 1 and passed through
        // updateChangedFlags before being handed to ChapterRow.
        val updatedFlags = Updater.updateChangedFlags(this.changed or 1)
        WorkScreenKt.ChapterRow(this.chapter, this.highlighted, this.progress, this.downloadState, this.onOpen, this.onDownload, this.onDelete, this.onToggleRead, this.onMore, composer, updatedFlags)
    }
}
