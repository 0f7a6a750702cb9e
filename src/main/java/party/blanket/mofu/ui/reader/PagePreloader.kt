/*
 * Fills Coil's disk cache ahead of the reader without decoding pages or using the memory cache.
 * start resets all state, marks non-String pages as done and launches the worker for slot 0. Each
 * work loop picks the cheapest free page, moves it through running into done, and bumps changes so
 * that idle workers pick again. Indices from chapter.size upward refer to next.
 */
package party.blanket.mofu.ui.reader

import android.content.Context
import coil3.ImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

internal class PagePreloader(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val scope: CoroutineScope,
    private val onIdle: () -> Unit,
) {
    val changes = MutableStateFlow(0)
    val done = mutableSetOf<Int>()
    val running = mutableSetOf<Int>()
    private val failures = mutableMapOf<Int, Int>()

    var chapter: List<Any> = emptyList()
    var next: List<Any> = emptyList()
    /**
     * Chapter pages within one index of position are never picked. With position 5, index 8 scores
     * 3 and index 3 scores 4.5, so index 8 loads first.
     */
    var position = 0
    var shownLoaded = false
    private var workers: Job? = null

    // Pages behind the current position cost three times as much as pages ahead.
    fun pick() =
        (0 until chapter.size + next.size)
            .filter { it !in done && it !in running && (it >= chapter.size || abs(it - position) > 1) }
            .minByOrNull { if (it >= position) (it - position).toDouble() else (position - it) * 3.0 - 1.5 }

    fun start(position: Int, chapter: List<Any>) {
        // stop cancels the old workers and clears every set, so no index from the previous chapter
        // carries over.
        stop()
        this.chapter = chapter
        this.position = position
        // Non-String entries count as already loaded, so only String entries are fetched.
        chapter.forEachIndexed { index, data -> if (data !is String) done.add(index) }
        workers = scope.launch { work(0) }
    }

    fun stop() {
        workers?.cancel()
        workers = null
        chapter = emptyList()
        next = emptyList()
        shownLoaded = false
        done.clear()
        running.clear()
        failures.clear()
    }

    suspend fun work(slot: Int) {
        while (true) {
            // Only slot 0 works until the shown pages have loaded.
            val want = if (slot == 0 || shownLoaded) pick() else null
            if (want == null) {
                val seen = changes.value
                // Suspends until any worker bumps changes, then tries pick again.
                changes.first { it != seen }
                continue
            }
            running.add(want)
            val data = if (want < chapter.size) chapter[want] else next[want - chapter.size]
            val request = ImageRequest.Builder(context)
                .data(data)
                .diskCacheKey(pageCacheKey(data))
                .memoryCachePolicy(CachePolicy.DISABLED)
                .decoderFactory { result, _, _ -> SourceClosingDecoder(result) }
                .build()
            val ok = imageLoader.execute(request) is SuccessResult
            running.remove(want)
            val attempts = (failures[want] ?: 0) + 1
            // A page is marked done after its second failure, so it cannot stop onIdle from
            // firing.
            if (ok || attempts >= 2) done.add(want) else failures[want] = attempts
            changes.value += 1
            if (running.isEmpty() && pick() == null) onIdle()
        }
    }
}
