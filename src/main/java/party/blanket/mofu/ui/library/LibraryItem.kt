package party.blanket.mofu.ui.library

import party.blanket.mofu.data.LibraryEntry
import party.blanket.mofu.data.Progress

/**
 * A library row: a saved entry and its reading progress, with the point to resume from.
 */
data class LibraryItem(val entry: LibraryEntry, val progress: Progress?) {
    val title: String get() = entry.work?.title ?: "Untitled"

    /** Where to resume reading, and whether opening that chapter means moving on to a new one. */
    val resume: Resume? = run {
        val chapters = entry.chapterNumbers
        // Null progress yields an empty set.
        val read = progress?.readChapters?.toSet() ?: emptySet()
        // The null check comes first so the later branches can read progress fields directly.
        when {
            progress == null -> null
            // Current chapter already read: open the next unread one at page 0.
            progress.chapterNumber in read -> if (isCaughtUp(chapters, progress)) null
                else chapters.filter { it > progress.chapterNumber && it !in read }.minOrNull()?.let {
                    // Example: chapters 1–4, read {1, 2}, current 2 resumes chapter 3 at page 0.
                    // If no later chapter is unread, the result is null.
                    Resume(it, 0, true)
                }
            // Mid-chapter: pick up where they stopped.
            else -> Resume(progress.chapterNumber, progress.page, false)
        }
    }

    /** True when the reader has caught up with the listed chapters. */
    val caughtUp: Boolean = isCaughtUp(entry.chapterNumbers, progress)
}
