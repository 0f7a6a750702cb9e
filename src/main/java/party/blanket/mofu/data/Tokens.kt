/*
 * Serializable record holding an access token, a refresh token, their expiry value and a username.
 */
package party.blanket.mofu.data

import kotlinx.serialization.Serializable

@Serializable
data class Tokens(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Int,
    val username: String,
)
