/*
 * Serializable reading position: chapter, page, chapters read and update time; page and list have
 * defaults.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class Progress(
    val chapterNumber: Double,
    val page: Int = 0,
    val readChapters: List<Double> = emptyList(),
    val updatedAt: Long,
)
