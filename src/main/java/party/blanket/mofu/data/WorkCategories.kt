package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** The categories one library work is filed under. */
@Serializable
data class WorkCategories(val categoryIds: List<String> = emptyList())
