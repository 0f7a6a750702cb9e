/*
 * Turns the updates feed into one UI state stream by merging the repository's feed and checking
 * flag with local refresh and error state and the library's progress and concealed sets. Creation
 * starts a load, and refresh() starts a check. Both run through launchJob, which keeps at most one
 * job alive, clears the error when a job starts and records a failure in the local state.
 */
package party.blanket.mofu.ui.updates

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import party.blanket.mofu.AppContainer
import party.blanket.mofu.data.UpdateItem
import party.blanket.mofu.data.UpdatesRepository

class UpdatesViewModel(container: AppContainer) : ViewModel() {
    /**
     * Holds only what this view model itself tracks: whether the pull-to-refresh spinner is shown
     * and whether the last job failed, with its message.
     */
    data class Local(
        val refreshing: Boolean = false,
        val failed: Boolean = false,
        val error: String? = null,
    )

    data class Ui(
        val items: List<UpdateItem> = emptyList(),
        val loaded: Boolean = false,
        val refreshing: Boolean = false,   // pull-to-refresh spinner
        val checking: Boolean = false,     // background page-check in flight
        val error: String? = null,
    )

    val state = MutableStateFlow(Local())

    val updates: UpdatesRepository = container.updates

    /**
     * Example: an unread item for chapter 3 becomes read when its work's readChapters contains 3;
     * with no progress entry, the null result is not true, so the item is kept unchanged.
     */
    val ui: StateFlow<Ui> = combine(
        updates.feed,
        updates.checking,
        state,
        container.library.progress,
        container.library.concealed,
    ) { feed, checking, local, progress, concealed ->
        // Concealed works are hidden; an item counts as read once the
        // library's progress already lists its chapter.
        val items = feed?.updates.orEmpty()
            .filterNot { it.workId in concealed }
            .map { item ->
                if (item.read || progress[item.workId]?.readChapters?.contains(item.number) != true) item
                else item.copy(read = true)
            }
        // loaded becomes true once a feed exists or a job has failed, so a failed first load does
        // not keep showing as loading.
        Ui(
            items = items,
            loaded = feed != null || local.failed,
            refreshing = local.refreshing,
            checking = checking,
            error = local.error,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), Ui())

    var job: Job? = null

    init {
        launchJob(refreshing = false) { updates.load() }
    }

    fun refresh() = launchJob(refreshing = true) { updates.check() }

    /** Runs [block] as the single active job, cancelling any previous one. */
    private fun launchJob(refreshing: Boolean, block: suspend () -> Unit) {
        // Cancelling first means a refresh during the initial load abandons that load.
        job?.cancel()
        job = viewModelScope.launch {
            // Clears only the error; failed stays set, so loaded stays true during a retry.
            state.update { it.copy(refreshing = refreshing, error = null) }
            try {
                block()
                state.update { it.copy(refreshing = false) }
            } catch (e: CancellationException) {
                // Rethrowing keeps a cancelled job from reaching the generic branch and being
                // reported as a failure.
                throw e
            } catch (e: Exception) {
                // Replaces the whole Local rather than copying it, which also resets refreshing to
                // false.
                state.value = Local(failed = true, error = e.message)
            }
        }
    }
}
