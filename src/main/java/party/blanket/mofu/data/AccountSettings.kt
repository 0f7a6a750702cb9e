/*
 * Serializable account preferences; missing fields decode as hideAdult false and country null.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class AccountSettings(val hideAdult: Boolean = false, val country: String? = null)
