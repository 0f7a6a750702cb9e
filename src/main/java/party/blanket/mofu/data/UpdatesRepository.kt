package party.blanket.mofu.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/// Owns the updates feed: keeps it in memory, persists it, and polls the
/// server while it is still refreshing.
class UpdatesRepository(
    private val api: MofuApi,
    private val store: FileStore,
    private val works: WorkRepository,
    private val scope: CoroutineScope,
) {
    private val feedState = MutableStateFlow<Updates?>(null)
    private val checkingState = MutableStateFlow(false)
    val feed: StateFlow<Updates?> = feedState.asStateFlow()
    val checking: StateFlow<Boolean> = checkingState.asStateFlow()
    private var follow: Job? = null

    init {
        // Restore the persisted feed unless a fresh one has already arrived.
        scope.launch {
            if (feedState.value != null) return@launch       // network already won; don't clobber
            val cached = store.read("updates.json", Updates.serializer())
            // Checked again after the read, since a fetched feed may have landed while the file
            // was loading.
            if (cached != null && feedState.value == null) feedState.value = cached
        }
        // Whenever Works lands a freshly-downloaded chapter, reload the feed.
        scope.launch {
            // runCatching keeps one failed reload from ending the collection.
            works.newChapters.collect { runCatching { load() } }
        }
    }

    /// Asks the server to refresh the feed, then polls every five seconds
    /// (at most 36 times) while it is still refreshing, and syncs titles once done.
    suspend fun check() {
        // Stops any earlier polling so only one loop publishes the feed and updates the checking
        // flag.
        follow?.cancel()
        val first = api.updates(refresh = true)
        show(first)
        checkingState.value = first.refreshing
        follow = scope.launch {
            var feed = first
            var polls = 0
            try {
                // At most 36 polls five seconds apart, so about three minutes.
                while (feed.refreshing && polls < 36) {
                    polls += 1
                    delay(5_000)
                    // A failed poll ends the polling and keeps the last feed.
                    runCatching { api.updates(refresh = false) }.getOrNull()
                        ?.let { show(it); feed = it } ?: break
                }
            } finally {
                // In finally so the flag clears even when clearLocal or a new check cancels this
                // job.
                checkingState.value = false
            }
            // Skipped on cancellation, but still runs when polling stops at the cap or after a
            // failed poll.
            syncTitles(feed)
        }
    }

    /// Drops the local feed, stops any polling and deletes the persisted copy.
    suspend fun clearLocal() {
        follow?.cancel()
        feedState.value = null
        checkingState.value = false
        store.delete("updates.json")
    }

    /// Fetch the aggregated feed (no import) and show it.
    suspend fun load() {
        show(api.updates(refresh = false))
    }

    /// Cache the works attached to the feed's updates, then publish and
    /// persist the feed.
    private suspend fun show(feed: Updates) {
        val titled = feed.updates.mapNotNull { it.work }
        // Only the first work seen for each id is written.
        for (work in titled.distinctBy { it.id }) works.works[work.id] = work

        feedState.value = feed
        store.write("updates.json", Updates.serializer(), feed)
    }

    /// Sync the works whose updates include chapters missing from their
    /// cached English chapter index; works without a cached index are skipped.
    private suspend fun syncTitles(feed: Updates) {
        val ids = feed.updates.groupBy { it.workId }.mapNotNull { (id, items) ->
            val known = works.store.read(WorkRepository.chapterFile(id, "en"), ChapterIndex.serializer())?.chapters
                ?.mapTo(HashSet()) { it.number } ?: return@mapNotNull null
            // With cached chapters {1, 2, 3}, updates numbered 3 and 4 select the work.
            if (items.any { it.number !in known }) id to items else null
        }.toMap()
        works.sync(ids.keys)
    }
}
