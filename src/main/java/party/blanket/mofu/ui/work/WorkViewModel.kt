package party.blanket.mofu.ui.work

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.workDataOf

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import party.blanket.mofu.AppContainer
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.Chapter
import party.blanket.mofu.data.ChapterIndex
import party.blanket.mofu.data.ChapterState
import party.blanket.mofu.data.Progress
import party.blanket.mofu.data.Work
import party.blanket.mofu.data.userMessage
import party.blanket.mofu.download.DownloadState
import party.blanket.mofu.download.DownloadWorker
import party.blanket.mofu.download.delete

class WorkViewModel(
    private val container: AppContainer,
    private val workId: Int
) : ViewModel() {
    data class Ui(
        val work: Work?,
        val workError: String?,
        val chapters: ChapterState,
        val inLibrary: Boolean,
        val libraryBusy: Boolean,
        val progress: Progress?,
        val downloads: Map<String, DownloadState>,
        val newestFirst: Boolean,
        val message: String?,
        /** Chapter language; fixed for this screen's lifetime. */
        val lang: String,
        /** True while a load started as a check for the chapter list is running. */
        val checking: Boolean,
        val categories: List<Category> = emptyList()
    ) {
        /**
         * A failed load still shows its cached index, which may itself be null.
         */
        val index: ChapterIndex? get() = when (val c = chapters) {
            is ChapterState.Ready -> c.index
            is ChapterState.Failed -> c.cached
            ChapterState.Loading -> null
        }
    }

    // Chapter language for this screen's lifetime, stored for this work.
    private val lang = container.languages.of(workId).also {
        container.languages.prefs.edit().putString("work-$workId", it).apply()
    }

    private val _ui = MutableStateFlow(
        Ui(
            container.works.works[workId], null, ChapterState.Loading, false, false,
            null, emptyMap(), true, null, lang, false
        )
    )
    val ui = _ui.asStateFlow()

    private var chaptersJob: Job? = null

    init {
        viewModelScope.launch {
            try {
                val work = container.works.work(workId)
                _ui.update { it.copy(work = work, workError = null) }
            } catch (e: Exception) {
                // The cached entry from works[workId] keeps showing when the fetch fails; the
                // error appears only when nothing is cached.
                if (_ui.value.work == null)
                    _ui.update { it.copy(workError = e.userMessage()) }
            }
        }
        loadChapters()

        // A synced "en" chapter list for this work replaces the shown one, unless a chapter
        // load is running.
        viewModelScope.launch {
            // A null or finished chaptersJob lets a synced list through. Because loadChapters()
            // runs first, a sync arriving during the initial load is dropped.
            container.works.syncedLists.collect { index ->
                if (index.workId == workId && _ui.value.lang == "en" &&
                    chaptersJob?.isActive != true
                ) _ui.update { it.copy(chapters = ChapterState.Ready(index, false)) }
            }
        }
        viewModelScope.launch {
            container.library.isInLibrary(workId)
                .distinctUntilChanged()
                .collect { inLib -> _ui.update { it.copy(inLibrary = inLib) } }
        }
        viewModelScope.launch {
            container.library.progress(workId)
                .distinctUntilChanged()
                .collect { prog -> _ui.update { it.copy(progress = prog) } }
        }
        viewModelScope.launch {
            container.downloads.states(workId).collect { downloads ->
                _ui.update { it.copy(downloads = downloads) }
            }
        }
        viewModelScope.launch {
            container.library.categories.collect { categories -> _ui.update { it.copy(categories = categories) } }
        }
    }

    fun retry() = loadChapters()

    fun check() = loadChapters(check = true)

    fun toggleOrder() = _ui.update { it.copy(newestFirst = !it.newestFirst) }

    fun clearMessage() = _ui.update { it.copy(message = null) }

    /** Adds the work to the library or removes it; a failure shows as the message. */
    fun toggleLibrary() {
        val work = _ui.value.work ?: return
        val remove = _ui.value.inLibrary
        _ui.update { it.copy(libraryBusy = true, message = null) }
        viewModelScope.launch {
            try {
                if (remove) container.library.remove(workId) else container.library.add(work)
            } catch (e: IOException) {
                _ui.update { it.copy(message = e.userMessage()) }
            } finally {
                _ui.update { it.copy(libraryBusy = false) }
            }
        }
    }

    /**
     * Reads the work's chapter list in the screen's language, cancelling any load in flight.
     * [check] flags the list "checking" until the load ends; [check] and [refresh] are passed
     * on to the repository.
     */
    fun loadChapters(check: Boolean = false, refresh: Boolean = false) {
        // Only one chapter collection runs at a time. The sync collector also relies on
        // chaptersJob to tell whether a load is active.
        chaptersJob?.cancel()
        chaptersJob = viewModelScope.launch {
            if (check) _ui.update { it.copy(checking = true) }
            try {
                container.works.chapters(
                    workId, _ui.value.lang, refresh, check
                ).collect { state ->
                    _ui.update { cur ->
                        cur.copy(
                            chapters = state,
                            // A newer cache hit doesn't end the check — only the remote answer does.
                            checking = cur.checking && (state !is ChapterState.Ready || state.fromCache)
                        )
                    }
                }
            } finally {
                // Runs on cancellation and failure too, so a load that ends without a remote
                // answer still clears checking.
                _ui.update { it.copy(checking = false) }
            }
        }
    }

    fun setRead(chapter: Chapter, read: Boolean) {
        viewModelScope.launch {
            // The chapter's number is passed as a one-element list.
            container.library.setChaptersRead(workId, listOf(chapter.number), read)
        }
    }

    fun markRead(chapter: Chapter) = setRead(chapter, true)

    fun markUnread(chapter: Chapter) = setRead(chapter, false)

    /** Marks this chapter and every lower-numbered one in the index read. */
    fun markAllPrevious(chapter: Chapter) = markAllRead(
        _ui.value.index?.chapters.orEmpty().filter { it.number <= chapter.number }.map { it.number }
    )

    fun markAllRead(numbers: List<Double>) {
        viewModelScope.launch { container.library.setChaptersRead(workId, numbers, true) }
    }

    /** "Mark all as unread": every read chapter is unmarked. */
    fun clearProgress() {
        val read = _ui.value.progress?.readChapters.orEmpty()
        viewModelScope.launch { container.library.setChaptersRead(workId, read, false) }
    }

    fun download(chapter: Chapter) = download(listOf(chapter))

    fun removeDownload(chapter: Chapter) {
        viewModelScope.launch { container.downloads.delete(workId, chapter.number) }
    }

    /**
     * Enqueues a download for each given chapter that isn't on disk yet; a queued download of
     * the same chapter is replaced.
     */
    fun download(chapters: List<Chapter>) {
        // Nothing is enqueued until the work itself has loaded, since the input data needs its id.
        val work = _ui.value.work ?: return
        val downloads = container.downloads
        // Each download waits for a network connection before it runs.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        for (chapter in chapters) {
            // A chapter whose directory already holds manifest.json counts as on disk and is not
            // enqueued again.
            if (File(downloads.chapterDir(work.id, chapter.number), "manifest.json").exists()) continue
            val request = OneTimeWorkRequestBuilder<DownloadWorker>()
                .setConstraints(constraints)
                .setInputData(
                    workDataOf("work" to work.id, "number" to chapter.number, "title" to chapter.title)
                )
                .addTag("mofu-download")
                .addTag("work:${work.id}")
                .addTag("chapter:${chapter.key}")
                .build()
            // The unique name is per work and chapter key. REPLACE cancels any pending or running
            // download under that name before starting this one.
            downloads.workManager.enqueueUniqueWork(
                "dl-${work.id}-${chapter.key}", ExistingWorkPolicy.REPLACE, request
            )
        }
    }
}
