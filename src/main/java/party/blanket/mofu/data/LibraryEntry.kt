/*
 * Describes one library record as a serializable value identified by workId.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/**
 * Only workId is required when decoding; absent keys take the defaults below.
 */
@Serializable
data class LibraryEntry(
    val workId: Int,
    val addedAt: Long = 0,
    val updatedAt: Long = 0,
    val work: Work? = null,
    val progress: Progress? = null,
    val latestChapter: LatestChapter? = null,
    val chapterNumbers: List<Double> = emptyList(),
    val categoryIds: List<String> = emptyList(),
)
