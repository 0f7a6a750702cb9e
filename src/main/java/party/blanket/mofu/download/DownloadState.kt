package party.blanket.mofu.download

/** A chapter download as the work screen draws it (Java form: DownloadState*.java in src/unbuilt). */
sealed interface DownloadState {
    data object Queued : DownloadState

    /** [done] of [total] pages fetched; both 0 before the worker reports. */
    data class Running(val done: Int, val total: Int) : DownloadState {
        /** The fraction done; 0 while [total] is 0. */
        val progress: Float get() = if (total == 0) 0f else done.toFloat() / total
    }

    data object Done : DownloadState

    data class Failed(val message: String) : DownloadState
}
