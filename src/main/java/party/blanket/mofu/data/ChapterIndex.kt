package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/**
 * A work's chapter list.
 */
@Serializable
data class ChapterIndex(
    val workId: Int,
    val chapters: List<Chapter> = emptyList(),
    val sourcesSearched: Int = 0,
    val sourcesWithWork: Int = 0,
    val searching: Boolean = false,
    val updatedAt: Long = 0,
)
