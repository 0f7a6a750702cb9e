/*
 * Serializable category record; position defaults to 0 and hidden to false.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: String,
    val name: String,
    val position: Int = 0,
    val hidden: Boolean = false,
)
