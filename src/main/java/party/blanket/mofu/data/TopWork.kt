/*
 * Serializable entry pairing a work id with an optional work and its reading time in milliseconds.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/**
 * The defaults let input without work or readingMs still deserialize, as null and zero.
 */
@Serializable
data class TopWork(
    val workId: Int,
    val work: Work? = null,
    val readingMs: Long = 0,
)
