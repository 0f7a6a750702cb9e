/*
 * Bundles library entries and categories into one serializable value.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/**
 * Default values let decoding succeed when either list is absent.
 */
@Serializable
data class Library(
    val entries: List<LibraryEntry> = emptyList(),
    val categories: List<Category> = emptyList(),
)
