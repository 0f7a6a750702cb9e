/*
 * Serializable link from a chapter id to its source, scanlator and upload date.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class ChapterSource(
  val sourceId: String,
  val sourceName: String,
  val chapterId: Int,
  val scanlator: String? = null,
  val uploadDate: Long = 0,
)
