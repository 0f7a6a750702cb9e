/*
 * Serializable latest-chapter entry; title and date default to empty and zero.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class LatestChapter(
  val number: Double,
  val title: String = "",
  val date: Long = 0,
)
