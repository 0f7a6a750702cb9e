/*
 * Sealed states of chapter loading; a failure may still carry a cached index.
 */
package party.blanket.mofu.data

sealed interface ChapterState {
  data object Loading : ChapterState

  data class Ready(val index: ChapterIndex, val fromCache: Boolean) : ChapterState

  data class Failed(val message: String, val cached: ChapterIndex?) : ChapterState
}
