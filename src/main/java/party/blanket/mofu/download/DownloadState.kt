package party.blanket.mofu.download

/** A chapter download as the work screen draws it (Java form: DownloadState*.java in src/unbuilt). */
sealed interface DownloadState {
    data object Queued : DownloadState

    /** [done] of [total] pages fetched; both 0 before the worker reports. */
    data class Running(val done: Int, val total: Int) : DownloadState

    data object Done : DownloadState

    data class Failed(val message: String) : DownloadState
}
