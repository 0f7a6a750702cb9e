package party.blanket.mofu.ui.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import party.blanket.mofu.AppContainer
import party.blanket.mofu.data.Category
import party.blanket.mofu.data.userMessage

/**
 * State for the library screen, built from the library repository and the reading session.
 */
class LibraryViewModel(private val container: AppContainer) : ViewModel() {

    /** Everything on the shelf, each entry paired with its latest synced progress. */
    val items: StateFlow<List<LibraryItem>> = container.library.entries.combine(container.library.progress) { list, map ->
        list.map { LibraryItem(it, map[it.workId] ?: it.progress) }.sortedWith(LibraryOrder.recent)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** The continue-reading rail: up to six visible works with somewhere to resume, skipping works
     *  whose hide time is not older than their stored progress. */
    val reading: StateFlow<List<LibraryItem>> = combine(
        items, container.continueReading.session, container.library.concealed,
    ) { list, hiddenOnRail, concealed ->
        list.filter {
            // Filtering runs before take(6), so concealed or unresumable works never take a slot.
            // The order comes from the recent sort on items.
            val hiddenAt = (hiddenOnRail as Map<*, *>)[it.entry.workId] as Long?
            // A work with no hide entry is kept. Otherwise progress must be strictly newer:
            // updatedAt 200 against a hide time of 150 shows, but 200 against 200 hides. A
            // missing updatedAt counts as 0.
            it.entry.workId !in concealed && it.resume != null &&
                (hiddenAt == null || (it.progress?.updatedAt ?: 0L) > hiddenAt)
        }.take(6)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /** User-made categories. */
    val categories: StateFlow<List<Category>> = container.library.categories

    /** Works hidden from the shelf, and whether hidden works are shown. */
    val concealed: StateFlow<Set<Int>> = container.library.concealed
    val showHidden: StateFlow<Boolean> = container.library.showHidden

    /**
     * Mutable state stays private to this class; callers only get read-only views.
     */
    private val selectedState = MutableStateFlow<String?>(null)
    val selected: StateFlow<String?> = selectedState.asStateFlow()

    private val queryState = MutableStateFlow("")
    val query: StateFlow<String> = queryState.asStateFlow()

    private val refreshingState = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = refreshingState.asStateFlow()

    /** The latest error message, if any. */
    private val errorState = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = errorState.asStateFlow()

    /** The most recently hidden item, if any. */
    private val lastHiddenState = MutableStateFlow<LibraryItem?>(null)
    val lastHidden: StateFlow<LibraryItem?> = lastHiddenState.asStateFlow()

    fun onQuery(text: String) {
        queryState.value = text
    }

    /** Picks a category tab by id; null is All. */
    fun select(id: String?) {
        selectedState.value = id
    }

    fun setShowHidden(show: Boolean) {
        container.library.showHiddenState.value = show
    }

    /** Takes a work off the rail until its progress is newer than it is now. */
    fun hide(item: LibraryItem) {
        container.continueReading.save(hiddenOnRail() + (item.entry.workId to (item.progress?.updatedAt ?: 0L)))
        lastHiddenState.value = item
    }

    /** Puts the last hidden work back on the rail. */
    fun undoHide() {
        val item = lastHiddenState.value ?: return
        container.continueReading.save(hiddenOnRail() - item.entry.workId)
        lastHiddenState.value = null
    }

    /** Pull to refresh: reloads the library from the server. */
    fun refresh() {
        refreshingState.value = true
        errorState.value = null
        viewModelScope.launch {
            try {
                container.library.refresh()
            } catch (e: Exception) {
                errorState.value = e.userMessage()
            } finally {
                refreshingState.value = false
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun hiddenOnRail() = container.continueReading.session.value as Map<Int, Long>
}
