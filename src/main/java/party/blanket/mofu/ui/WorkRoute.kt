/*
 * Serializable data value holding only a work id, compared by that id.
 */
package party.blanket.mofu.ui

import kotlinx.serialization.Serializable

@Serializable
data class WorkRoute(val workId: Int)
