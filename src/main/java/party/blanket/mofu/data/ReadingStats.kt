/*
 * Queues reading sessions in memory, mirrors the queue to reading-sessions.json, and uploads it to
 * the API. It also caches server stats in stats.json and publishes them through a StateFlow.
 * record adds a session under the mutex and saves it to disk. flush snapshots the queue, uploads
 * it 200 sessions at a time, then removes only the sessions left unchanged since the snapshot.
 * refresh tries a flush, then fetches stats for today's date.
 */
package party.blanket.mofu.data

import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer

class ReadingStats(
    private val api: MofuApi,
    private val store: FileStore,
) {
    private val mutex = Mutex()
    /**
     * Null until the first locked access loads it from disk; keyed by session id.
     */
    private var pending: LinkedHashMap<String, ReadingSession>? = null
    private val latest = MutableStateFlow<Stats?>(null)

    val stats: StateFlow<Stats?> = latest.asStateFlow()

    suspend fun loadCached() {
        if (latest.value == null) {
            latest.value = store.read("stats.json", Stats.serializer())
        }
    }

    suspend fun record(session: ReadingSession) {
        mutex.withLock {
            // Recording the same id again overwrites the queued copy, so only the latest version
            // of each session is kept.
            pendingLocked()[session.id] = session
            persistLocked()
        }
    }

    suspend fun flush() {
        // The lock is released before the network calls, so record can keep adding sessions during
        // the upload.
        val batch = mutex.withLock { pendingLocked().values.toList() }
        if (batch.isEmpty()) return

        // For example, 450 sessions are sent as chunks of 200, 200 and 50.
        val chunks = batch.chunked(200)
        for (chunk in chunks) {
            try {
                api.putSessions(chunk)
            } catch (err: ApiException) {
                // Client errors other than 401 skip the chunk; everything else aborts.
                if (
                    err.status in 400..499 &&
                    err.status != 401
                ) {
                    // The skipped chunk is still removed below, so its sessions are dropped rather
                    // than retried.
                    continue
                }
                // The whole snapshot stays queued, including chunks already uploaded, so they are
                // sent again on the next flush.
                throw err
            }
        }

        mutex.withLock {
            val map = pendingLocked()
            for (session in batch) {
                // This skips sessions that clearLocal discarded during the upload.
                val current = map[session.id] ?: continue
                // Only drop if it hasn't been updated locally since the
                // flush started.
                if (current.updatedAt == session.updatedAt) {
                    map.remove(session.id)
                }
            }
            persistLocked()
        }
    }

    suspend fun refresh(): Stats {
        if (latest.value == null) {
            latest.value = store.read("stats.json", Stats.serializer())
        }

        try {
            // Errors from flush are swallowed here, but errors from api.stats still reach the
            // caller.
            flush()
        } catch (_: Throwable) {
            // Keep going; we can still refresh stats even with stale data here.
        }

        // ISO yyyy-MM-dd in the system default time zone.
        val today = LocalDate.now().toString()
        val stats = api.stats(today)
        latest.value = stats
        store.write("stats.json", Stats.serializer(), stats)
        return stats
    }

    suspend fun clearLocal(): Boolean {
        mutex.withLock {
            // An empty map rather than null, so later calls don't read the file again.
            pending = LinkedHashMap()
            latest.value = null
            store.delete("reading-sessions.json")
            // The result reflects only whether stats.json was deleted.
            return store.delete("stats.json")
        }
    }

    private suspend fun pendingLocked(): LinkedHashMap<String, ReadingSession> {
        pending?.let { return it }
        // A missing file counts as an empty queue.
        val stored = store.read("reading-sessions.json", ListSerializer(ReadingSession.serializer())).orEmpty()
        // If the file has duplicate ids, the last entry wins.
        val mapped = stored.associateBy({ it.id }, { it })
        val promoted = LinkedHashMap(mapped)
        pending = promoted
        return promoted
    }

    private suspend fun persistLocked() {
        val serializer = ListSerializer(ReadingSession.serializer())
        val values = pendingLocked().values.toList()
        store.write("reading-sessions.json", serializer, values)
    }
}
