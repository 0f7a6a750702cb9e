package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** Serializable wrapper around a list of categories. */
@Serializable
data class Categories(
    val categories: List<Category> = emptyList(),
)
