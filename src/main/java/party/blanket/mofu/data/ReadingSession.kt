/*
 * Serializable record linking an id, work id and day; all six fields are required.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class ReadingSession(
    val id: String,
    val workId: Int,
    val day: String,
    val ms: Long,
    val pages: Int,
    val updatedAt: Long,
)
