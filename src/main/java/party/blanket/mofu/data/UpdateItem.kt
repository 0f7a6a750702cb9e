/*
 * Serializable record of one numbered update for a work; fields with defaults may be left out.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class UpdateItem(
    val workId: Int,
    val work: Work? = null,
    val number: Double,
    val title: String = "",
    val date: Long = 0L,
    val read: Boolean = false,
) {
    /**
     * Computed on each access and never serialized, since it has no backing field; workId 7 gives
     * "7-" followed by chapterKey(number).
     */
    val key: String get() = "$workId-${chapterKey(number)}"
}
