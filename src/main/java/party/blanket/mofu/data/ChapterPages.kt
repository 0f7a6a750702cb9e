/*
 * Carries one chapter's pages and source details as a serializable value, where only the number is
 * required.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded input take their defaults.
 */
@Serializable
data class ChapterPages(
    val number: Double,
    val title: String = "",
    val sourceId: String? = null,
    val sourceName: String? = null,
    val chapterId: Int? = null,
    val alternatives: Int = 0,
    val pages: List<String> = emptyList(),
    val sliced: Boolean = false,
    val groups: List<List<Int>> = emptyList(),
)
