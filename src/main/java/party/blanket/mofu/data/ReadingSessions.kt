package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** a serializable wrapper around a list of reading sessions */
@Serializable
data class ReadingSessions(val sessions: List<ReadingSession>)
