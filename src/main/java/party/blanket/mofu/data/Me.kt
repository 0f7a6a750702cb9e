/*
 * A serializable record holding an account's id, its username and a createdAt number.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class Me(val id: String, val username: String, val createdAt: Long)
