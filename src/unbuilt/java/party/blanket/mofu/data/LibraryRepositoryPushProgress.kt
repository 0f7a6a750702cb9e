package party.blanket.mofu.data

import kotlin.coroutines.cancellation.CancellationException

suspend fun LibraryRepository.pushProgress(workId: Int) {
    // Any failure from push is swallowed, so callers never see it; cancellation still ends the caller.
    try {
        push(workId)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Throwable) {
        // Best effort only.
    }
}
