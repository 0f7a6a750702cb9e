/*
 * Describes one chapter's download as a record that kotlinx.serialization can encode and decode.
 */
package party.blanket.mofu.download

import kotlinx.serialization.Serializable

/**
 * Encoded input may omit sourceName, which then decodes as null.
 */
@Serializable
data class DownloadManifest(
    val workId: Int,
    val number: Double,
    val title: String,
    val sourceName: String? = null,
    val pageCount: Int,
    val completedAt: Long,
)
