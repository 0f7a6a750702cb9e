package party.blanket.mofu.data

suspend fun LibraryRepository.pushProgress(workId: Int) {
    // Any failure from push is swallowed, so callers never see it.
    try {
        push(workId)
    } catch (_: Throwable) {
        // Best effort only.
    }
}
