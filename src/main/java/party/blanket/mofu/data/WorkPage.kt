package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** One page of trending or search results. */
@Serializable
data class WorkPage(
    val works: List<Work> = emptyList(),
    val hasNextPage: Boolean = false,
)
