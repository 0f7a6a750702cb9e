/*
 * Serializable update list with a refresh flag and check time; every field has a default, so an
 * empty instance can be built.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class Updates(
    val updates: List<UpdateItem> = emptyList(),
    val refreshing: Boolean = false,
    val checkedAt: Long = 0L,
)
