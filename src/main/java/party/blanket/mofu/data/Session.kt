package party.blanket.mofu.data

/** a logged-in account */
data class Session(val username: String, val accessToken: String, val refreshToken: String)
