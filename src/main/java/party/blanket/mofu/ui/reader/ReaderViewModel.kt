package party.blanket.mofu.ui.reader

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import party.blanket.mofu.AppContainer
import party.blanket.mofu.data.Chapter
import party.blanket.mofu.data.ChapterIndex
import party.blanket.mofu.data.ChapterPages
import party.blanket.mofu.data.ComicKind
import party.blanket.mofu.data.ReadingMode
import party.blanket.mofu.data.ReadingSession
import party.blanket.mofu.data.Work
import party.blanket.mofu.data.WorkRepository
import party.blanket.mofu.data.read
import party.blanket.mofu.data.userMessage
import java.time.LocalDate
import java.util.UUID
import kotlin.math.max
import kotlin.math.roundToInt

class ReaderViewModel(private val container: AppContainer, private val workId: Int, initialChapter: Double) :
    ViewModel() {

    data class Ui(
        val work: Work?,
        val chapter: Double,
        val chapterTitle: String = "",
        val pages: List<String>,
        val loading: Boolean,
        val error: String?,
        /** Where the pages came from. */
        val sourceName: String?,
        val offline: Boolean,
        /** Another source could serve this chapter. */
        val canSwitchSource: Boolean,
        val mode: ReadingMode,
        /** Page the view starts at. */
        val startPage: Int,
        val currentPage: Int,
        val previousChapter: Double?,
        val nextChapter: Double?,
        val notice: String? = null,
        /** The source split tall pages into slices, so each [pages] entry may be only part of a page. */
        val sliced: Boolean = false,
        /** Pages to show side by side; empty when the source gave no spreads. */
        val groups: List<List<Int>> = emptyList(),
        /** Bumped whenever [pages] are replaced. */
        val generation: Int = 0,
    )

    private val _ui = MutableStateFlow(
        Ui(
            work = null,
            chapter = initialChapter,
            pages = emptyList(),
            loading = true,
            error = null,
            sourceName = null,
            offline = false,
            canSwitchSource = false,
            mode = ReadingMode.Vertical,
            startPage = 0,
            currentPage = 0,
            previousChapter = null,
            nextChapter = null,
        )
    )
    val ui = _ui.asStateFlow()

    // Time of the last page change; after three idle minutes time stops counting as reading.
    var lastInteractionAt = 0L

    // Reading time is only counted while this is set.
    var visible = false
        set(value) {
            // Without this guard a repeated value would restart the ticker and record the session
            // twice.
            if (field == value) return
            field = value
            ticker?.cancel()
            if (value) {
                // The idle check starts from now.
                lastInteractionAt = System.currentTimeMillis()
                ticker = viewModelScope.launch {
                    var sinceFlush = 0L
                    while (true) {
                        delay(5_000)
                        // Idle ticks are skipped, but the loop keeps running, so counting resumes
                        // as soon as a page is shown again.
                        if (System.currentTimeMillis() - lastInteractionAt > 180_000) continue
                        sessionMs += 5_000
                        sinceFlush += 5_000
                        // Every 30 seconds of counted time re-records the same session id with its
                        // running totals, without writing to disk.
                        if (sinceFlush >= 30_000) {
                            sinceFlush = 0
                            recordSession(flushToDisk = false)
                        }
                    }
                }
            } else {
                recordSession(flushToDisk = true)
            }
        }

    private val preloader = PagePreloader(
        container.appContext,
        container.imageLoader,
        viewModelScope,
        { prepareNext() },
    )

    /** Known chapters, sorted by number; used for titles and the prev/next links. */
    private var chapters: List<Chapter> = emptyList()

    /** The load of the chapter's pages, cancelled when a newer one starts. */
    private var loadJob: Job? = null

    /** The next chapter's page list, fetched ahead of time. */
    private var upcoming: Upcoming? = null

    /** A page list fetched ahead for chapter [number] in the given reading mode, requested at [at]. */
    private class Upcoming(val number: Double, val paged: Boolean, val at: Long, val pages: Deferred<ChapterPages?>)

    /** How long a page list fetched ahead is trusted for. */
    private val upcomingTtlMs = 60 * 60 * 1000L

    /** The source the pages came from, excluded when switching away from it. */
    private var currentSourceId: String? = null

    /** Sources switched away from for this chapter; passed to the server so they aren't picked again. */
    private val excludedSources = mutableSetOf<String>()

    /** Pages that failed to render on the current source. */
    private val failedPages = mutableSetOf<Int>()

    private var automaticSwitches = 0

    /** The language chapters and pages are fetched in. */
    private val lang = container.languages.of(workId)

    private var saveJob: Job? = null

    // Counts reading time while the reader is visible.
    private var ticker: Job? = null
    private var sessionMs = 0L

    // One session per open, closed when it's replaced or the reader is cleared.
    private var sessionId = ""
    private var sessionDay = ""
    private val sessionPages = mutableSetOf<Int>()

    init {
        viewModelScope.launch {
            // The work is optional; a failure leaves it null.
            val work = runCatching { container.works.work(workId) }.getOrNull()

            // Without a saved mode, Japanese works read as manga and everything else as webtoon.
            val mode = container.readerPrefs.mode(workId) ?: run {
                val defaults = container.readingDefaults.read()
                val kind = if (work?.country == "JP") ComicKind.Manga else ComicKind.Webtoon
                if (kind == ComicKind.Manga) defaults.manga else defaults.webtoon
            }

            // The stored index comes first. A network failure leaves the chapter list empty, so no
            // prev/next links and no titles.
            val index = container.works.store.read(WorkRepository.chapterFile(workId, lang), ChapterIndex.serializer())
                ?: runCatching { container.api.chapters(workId, lang = lang) }.getOrNull()
            chapters = index?.chapters.orEmpty().sortedBy { it.number }
            if (chapters.isNotEmpty()) {
                container.library.rememberChapters(workId, chapters.map { it.number })
            }

            _ui.update { it.copy(work = work, mode = mode) }
            open(initialChapter, resume = true)
        }
    }

    private fun open(chapter: Double, resume: Boolean) {
        // Cancelled first, so a response for the previous chapter can't land on this one.
        loadJob?.cancel()
        // A page list held for another chapter is dropped.
        if (upcoming?.number != chapter) {
            upcoming?.pages?.cancel()
            upcoming = null
        }

        // Must run before the session fields are reset below, or the old chapter's time and pages
        // would be dropped or filed under the new id.
        recordSession(flushToDisk = false) // close out whatever was open before this

        sessionId = UUID.randomUUID().toString()
        sessionDay = LocalDate.now().toString()
        sessionMs = 0
        sessionPages.clear()
        excludedSources.clear()
        failedPages.clear()
        automaticSwitches = 0
        currentSourceId = null

        loadJob = viewModelScope.launch {
            val progress = container.library.progress.value[workId]
            // Resumes only when the saved progress is for this chapter; otherwise starts at the
            // first page.
            val start = if (resume && progress != null && progress.chapterNumber == chapter) progress.page else 0

            val index = chapters.indexOfFirst { it.number == chapter }
            // An unknown chapter gives index -1: the title comes out empty and getOrNull(-2) gives
            // no previous chapter. The next link needs the explicit guard, since getOrNull(0)
            // would wrongly return the first chapter.
            _ui.update {
                it.copy(
                    chapter = chapter,
                    chapterTitle = chapters.getOrNull(index)?.title.orEmpty(),
                    pages = emptyList(),
                    loading = true,
                    error = null,
                    startPage = start,
                    currentPage = start,
                    previousChapter = chapters.getOrNull(index - 1)?.number,
                    nextChapter = if (index >= 0) chapters.getOrNull(index + 1)?.number else null,
                    notice = null,
                )
            }
            // Zero old pages: opening a chapter has no position to rescale.
            loadPages(chapter, startPage = start, oldPageCount = 0)
        }
    }

    /**
     * Fetches and establishes a chapter's pages: either from the device, or from a source. Split out
     * of [open] so switching sources can reuse it without restarting the chapter.
     *
     * [oldPageCount] is what the current pages were, so progress made on the old source's page
     * count can be carried across to the new one: sources don't agree on how many pages a chapter
     * has. Zero means there is nothing to carry across - opening a chapter.
     */
    private suspend fun loadPages(chapter: Double, startPage: Int, oldPageCount: Int) {
        // Stopped before any new pages are set, so old preloads don't run against them.
        preloader.stop()

        // A downloaded chapter is served from the device.
        container.downloads.localPages(workId, chapter)?.let { local ->
            val start = startPage.coerceIn(0, (local.size - 1).coerceAtLeast(0))
            _ui.update {
                it.copy(
                    loading = false,
                    pages = local,
                    startPage = start,
                    sliced = false,
                    groups = emptyList(),
                    offline = true,
                    sourceName = "Downloaded",
                    canSwitchSource = false,
                    generation = it.generation + 1,
                )
            }
            // Reads the start after the update, which has clamped it to the local page count.
            preloader.start(_ui.value.startPage, local)
            return
        }

        try {
            val turns = _ui.value.mode != ReadingMode.Vertical
            // A held list is consumed whether or not it is usable. It is reused only for the same
            // mode, when no sources are excluded (a switch must ask the server with its
            // exclusions), and within the hour.
            val held = upcoming?.takeIf { it.number == chapter }
            if (held != null) upcoming = null
            val ready = held?.takeIf {
                it.paged == turns &&
                    excludedSources.isEmpty() &&
                    System.currentTimeMillis() - it.at < upcomingTtlMs
            }
            // A page list fetched ahead that can't be used is cancelled.
            if (ready == null) held?.pages?.cancel()
            // A failed fetch ahead completes with null and falls through to a fresh request.
            val chapterPages = ready?.pages?.await()
                ?: container.api.pages(workId, chapter, excludedSources, turns, lang)

            currentSourceId = chapterPages.sourceId

            // Sources disagree on how many pages a chapter has, so a position saved against one
            // can land well past the end of another. The fraction through is the part that should
            // survive the switch, not the page number.
            val carried = if (
                oldPageCount <= 1 || chapterPages.pages.size <= 1 ||
                chapterPages.pages.size == oldPageCount
            ) {
                // Same page counts, or a side with at most one page, keep the page as is.
                // Otherwise the fraction carries over: page 10 of 20 on a 31-page source gives 10
                // * 30 / 19 ≈ 15.8, so page 16.
                startPage
            } else {
                ((startPage.toFloat() * (chapterPages.pages.size - 1)) / (oldPageCount - 1))
                    .roundToInt()
            }

            val urls = chapterPages.pages.map { container.api.absolute(it) }
            // Groups that pair no pages are treated as no spreads.
            val spreads = chapterPages.groups?.takeIf { groups ->
                groups.isNotEmpty() && groups.any { it.size > 1 }
            }
            // With no pages the range is 0..0, so start is 0.
            val start = carried.coerceIn(0, (chapterPages.pages.size - 1).coerceAtLeast(0))
            _ui.update {
                it.copy(
                    pages = urls,
                    sliced = chapterPages.sliced,
                    groups = spreads.orEmpty(),
                    startPage = start,
                    currentPage = start,
                    loading = false,
                    offline = false,
                    sourceName = chapterPages.sourceName,
                    canSwitchSource = chapterPages.alternatives > 0,
                    generation = it.generation + 1,
                )
            }
            preloader.start(_ui.value.startPage, _ui.value.pages)
        } catch (e: CancellationException) {
            // A newer load replaced this one, or the ViewModel is being cleared.
            throw e
        } catch (e: Exception) {
            _ui.update { it.copy(loading = false, error = e.userMessage()) }
        }
    }

    /** Loads the current chapter's pages again, keeping the position. */
    fun retry() {
        // Snapshot taken before loading, so the old page count lets the position carry over to
        // what comes back.
        val s = _ui.value
        // Held as the load, so opening another chapter cancels it.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _ui.update { it.copy(loading = true, error = null) }
            loadPages(s.chapter, startPage = s.currentPage, oldPageCount = s.pages.size)
        }
    }

    /** A page finished loading on screen. */
    fun onPageLoaded(index: Int) {
        // Indices past this chapter belong to the next chapter's preload and are ignored here.
        if (index >= preloader.chapter.size) return
        preloader.done.add(index)
        // The change is signalled once per shown page, when it first finishes loading.
        if (index == preloader.position && !preloader.shownLoaded) {
            preloader.shownLoaded = true
            preloader.changes.value += 1
        }
    }

    fun onPageShown(index: Int) {
        lastInteractionAt = System.currentTimeMillis()
        // Only pages seen while the reader is visible count for the session.
        if (visible) sessionPages.add(index)
        if (index != preloader.position) {
            preloader.position = index
            preloader.shownLoaded = preloader.done.contains(index)
            preloader.changes.value += 1
        }
        val s = _ui.value
        if (s.pages.isEmpty()) return
        // Showing the last page again still updates, so a finished save and the fetch ahead run
        // even without a page change.
        if (index != s.currentPage || index == s.pages.lastIndex) {
            _ui.update { it.copy(currentPage = index) }
            prepareNext()
        }
        // An unchanged page that isn't the last needs no save.
        if (index == s.currentPage && index != s.pages.lastIndex) return
        val finished = index >= s.pages.lastIndex
        // Each page change replaces the pending save. Mid-chapter saves wait 700 ms, and a
        // finished chapter saves at once.
        saveJob?.cancel()
        saveJob = viewModelScope.launch {
            if (!finished) delay(700) // don't write on every page while flicking through
            container.library.saveProgress(workId, s.chapter, page = index, finished = finished)
        }
    }

    /**
     * Fetches the next chapter's page list ahead of time, once the reader is near the end of this
     * one, or past its middle while the preloader is idle.
     */
    private fun prepareNext() {
        val s = _ui.value
        val next = s.nextChapter ?: return
        val page = s.currentPage
        val total = s.pages.size
        if (s.loading || s.pages.isEmpty()) return
        val turns = s.mode != ReadingMode.Vertical
        // Already held for this chapter and reading mode.
        val current = upcoming
        if (current != null && current.number == next && current.paged == turns) return
        // With 40 pages the margin is max(4, 10) = 10, so page 30 (9 left) counts as near the end.
        // With 10 pages the margin is 4, so page 6 does.
        val nearEnd = total - 1 - page < max(4, total / 4)
        if (!nearEnd) {
            // Away from the end, the list is fetched only past the middle and only when the
            // preloader has nothing running or queued.
            val calm = preloader.running.isEmpty() && preloader.pick() == null
            if (!calm || page < total / 2) return
        }
        // One held at a time.
        upcoming?.pages?.cancel()
        // A downloaded chapter needs no page list from the network.
        if (container.downloads.localPages(workId, next) != null) {
            // Held with an empty deferred, so the check above returns early instead of asking
            // again for a downloaded chapter.
            upcoming = Upcoming(next, turns, System.currentTimeMillis(), CompletableDeferred())
            return
        }

        val pages = viewModelScope.async {
            runCatching { container.api.pages(workId, next, paged = turns, lang = lang) }.getOrNull()
        }
        val entry = Upcoming(next, turns, System.currentTimeMillis(), pages)
        upcoming = entry
        viewModelScope.launch {
            val held = pages.await()
            // Replaced or used while this was in flight.
            if (upcoming !== entry) return@launch
            if (held == null) {
                // Clearing a failed fetch lets a later page change try again.
                upcoming = null
                return@launch
            }
            // Only preloaded while that chapter is still next and nothing is loading.
            val s = _ui.value
            if (s.nextChapter != next || s.loading) return@launch
            val urls = held.pages.map { container.api.absolute(it) }
            preloader.next = urls
            // Entries that aren't URLs need no download.
            urls.forEachIndexed { index, url ->
                if (!url.startsWith("http")) preloader.done.add(preloader.chapter.size + index)
            }
            preloader.changes.value += 1
        }
    }

    /** Marks this chapter finished and opens the next one, if there is one. */
    fun openNext() {
        val s = _ui.value
        val next = s.nextChapter ?: return
        // Moving on to the next chapter counts this one as finished.
        viewModelScope.launch {
            // With no pages this saves page 0.
            container.library.saveProgress(workId, s.chapter, page = s.pages.lastIndex.coerceAtLeast(0), finished = true)
        }
        open(next, resume = false)
    }

    /** Opens the previous chapter at its first page, if there is one. */
    fun openPrevious() {
        val previous = _ui.value.previousChapter ?: return
        open(previous, resume = false)
    }

    /** Goes back to this chapter's first page. */
    fun back() = open(_ui.value.chapter, resume = false)

    /** Switches the reading mode and remembers it for this work. */
    fun setMode(mode: ReadingMode) {
        val old = _ui.value.mode
        if (mode == old) return
        _ui.update { it.copy(mode = mode) }
        viewModelScope.launch { container.readerPrefs.set(workId, mode) }
        // Sources lay pages out differently for paged and vertical reading, so that change reloads.
        if ((mode == ReadingMode.Vertical) != (old == ReadingMode.Vertical)) retry()
    }

    override fun onCleared() {
        // The ticker is cancelled before the last record, so no tick can add time after the flush.
        preloader.stop()
        ticker?.cancel()
        recordSession(flushToDisk = true)
    }

    /** A page just failed to render. Enough of them failing means the source is dead, not the page. */
    fun onPageFailed(index: Int) {
        val s = _ui.value
        // Downloaded chapters have no source to switch, and pages still loading aren't failures.
        if (s.offline || s.loading) return

        failedPages.add(index)
        // The start page failing, or any two distinct pages failing, blames the source. The set
        // ignores repeated failures of one page.
        val deadSource = (index == s.startPage || failedPages.size >= 2)
        if (!deadSource) return
        // Automatic switches stop after three per chapter; open resets the count. Manual switches
        // are not counted.
        if (!s.canSwitchSource || automaticSwitches >= 3) {
            return
        }
        automaticSwitches++
        switchSource(automatic = true)
    }

    /**
     * Reloads the chapter from another source, keeping the position, and says which source it
     * ended up on.
     */
    fun switchSource(automatic: Boolean) {
        val s = _ui.value
        // Captured before the reload replaces the source name.
        val fromName = s.sourceName
        // Exclusions build up across switches within a chapter and are only cleared by open.
        currentSourceId?.let { excludedSources.add(it) }
        failedPages.clear()

        // Cancelled so only one load runs at a time.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _ui.update { it.copy(loading = true, error = null) }
            loadPages(s.chapter, startPage = s.currentPage, oldPageCount = s.pages.size)
            val now = _ui.value
            // Only announced when the load worked and named its source.
            if (now.error == null && now.sourceName != null) {
                val toName = now.sourceName
                _ui.update {
                    it.copy(
                        notice = if (automatic && fromName != null) "$fromName wasn't loading, switched to $toName"
                        else "Reading from $toName",
                    )
                }
            }
        }
    }

    /**
     * Saves the open session's reading time and pages; [flushToDisk] also writes the stats out.
     */
    private fun recordSession(flushToDisk: Boolean) {
        // No session exists before the first open.
        if (sessionId.isEmpty()) return
        // Nothing happened: nothing to record.
        if (sessionMs == 0L && sessionPages.isEmpty()) return
        val session = ReadingSession(
            id = sessionId,
            workId = workId,
            day = sessionDay,
            ms = sessionMs,
            // Distinct pages seen while reading.
            pages = sessionPages.size,
            updatedAt = System.currentTimeMillis(),
        )

        // Launched on the container's scope rather than viewModelScope, because this also runs
        // from onCleared, when viewModelScope is already cancelled and the record would be lost.
        container.scope.launch {
            container.stats.record(session)
            if (!flushToDisk) return@launch
            // A failure to write out is ignored.
            try {
                container.stats.flush()
            } catch (_: Throwable) {
            }
        }
    }
}
