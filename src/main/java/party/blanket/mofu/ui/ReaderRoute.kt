/*
 * Serializable data value pairing an integer work id with a chapter string.
 */
package party.blanket.mofu.ui

import kotlinx.serialization.Serializable

@Serializable
data class ReaderRoute(val workId: Int, val chapter: String)
