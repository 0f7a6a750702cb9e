/*
 * Turns one library item into a tile with a progress caption. Tapping the tile opens the work, and
 * the more action stores the item in pickingItem.
 */
package party.blanket.mofu.ui.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import party.blanket.mofu.data.chapterKey
import party.blanket.mofu.ui.components.WorkTile

@Composable
internal fun LibraryItemsContent(
    item: LibraryItem,
    onOpenWork: (Int) -> Unit,
    pickingItem: MutableState<LibraryItem?>,
) {
    val progress = item.progress
    // A pending next chapter wins over "Caught up"; otherwise the last read chapter is shown.
    val caption = if (progress == null) {
        "Not started"
    } else {
        val resume = item.resume
        // For example, a caught-up item with a pending next chapter shows that chapter, and with
        // none it shows "Caught up". With no resume point, the last read chapter number is shown.
        if (resume != null && resume.isNext) "Ch. " + chapterKey(resume.chapter)
        else if (item.caughtUp) "Caught up"
        else if (resume != null) "Ch. " + chapterKey(resume.chapter)
        else "Ch. " + chapterKey(progress.chapterNumber)
    }
    WorkTile(item.title, item.entry.work?.cover, caption, onClick = { onOpenWork(item.entry.workId) }, onMore = { pickingItem.value = item })
}
