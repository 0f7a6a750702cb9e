/*
 * Keeps works and chapter lists in a memory map and on disk, fetches fresh copies from the API,
 * and falls back to stored copies when a fetch fails. work() tries the map, then the file, then
 * the server. chapters() streams stored state, then server state. sync() refreshes English lists
 * for many works. All fetched lists go through save(), which writes the file, reports chapter
 * numbers to onChapters and may announce new chapters.
 */
package party.blanket.mofu.data

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flow

class WorkRepository(
    private val api: MofuApi,
    val store: FileStore,
    private val onChapters: suspend (Int, List<Double>) -> Unit,
) {
    val works = ConcurrentHashMap<Int, Work>()

    private val synced = MutableSharedFlow<ChapterIndex>(extraBufferCapacity = 64)
    val syncedLists = synced.asSharedFlow()

    private val found = MutableSharedFlow<Int>(extraBufferCapacity = 64)
    val newChapters = found.asSharedFlow()

    suspend fun work(id: Int): Work {
        works[id]?.let { return it }
        // The stored copy is put in the map before the fetch, so the catch can return it if the
        // server fails.
        store.read("work-$id.json", Work.serializer())?.let { works[id] = it }
        return try {
            api.work(id).also {
                works[id] = it
                store.write("work-$id.json", Work.serializer(), it)
            }
        } catch (error: Exception) {
            // Rethrows only when neither the map nor the file had the work.
            works[id] ?: throw error
        }
    }

    /**
     * The stored list in [lang] first, then the server's; a failed fetch ends in Failed with the
     * stored list. [revalidate] asks the server to revalidate its sources.
     */
    fun chapters(workId: Int, lang: String, refresh: Boolean, revalidate: Boolean): Flow<ChapterState> = flow {
        val cached = store.read(chapterFile(workId, lang), ChapterIndex.serializer())
        emit(cached?.let { ChapterState.Ready(it, true) } ?: ChapterState.Loading)
        val list = try {
            api.chapters(workId, lang, refresh, revalidate)
        } catch (error: IOException) {
            // Only IOException is caught here, so other errors propagate out of the flow.
            return@flow emit(ChapterState.Failed(error.userMessage(), cached))
        }
        save(list, lang, cached)
        emit(ChapterState.Ready(list, false))
    }

    suspend fun sync(workIds: Collection<Int>) = workIds.forEach { id ->
            val cached = store.read(chapterFile(id, "en"), ChapterIndex.serializer())
            // A failed fetch skips this work, and the remaining ids still sync.
            val list = runCatching { api.chapters(id) }.getOrNull() ?: return@forEach
            save(list, "en", cached = cached, emit = true)
            synced.emit(list)
        }

    suspend fun save(list: ChapterIndex, language: String, cached: ChapterIndex? = null, emit: Boolean = false) {
        store.write(chapterFile(list.workId, language), ChapterIndex.serializer(), list)
        onChapters(list.workId, list.chapters.map(Chapter::number))
        // Only announce chapters that were not in the previously cached English list.
        cached?.chapters?.map(Chapter::number)?.toHashSet()?.let { cachedNumbers ->
            if (emit && language == "en" && list.chapters.any { it.number !in cachedNumbers }) {
                found.emit(list.workId)
            }
        }
    }

    companion object {
        /**
         * For example, (5,"fr") gives "chapters-5-fr.json", while English has no suffix.
         */
        fun chapterFile(id: Int, language: String) = if (language == "en") "chapters-$id.json" else "chapters-$id-$language.json"
    }
}
