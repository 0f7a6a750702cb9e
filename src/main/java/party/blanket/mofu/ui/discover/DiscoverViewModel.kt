/*
 * Drives a discover grid of works, listing trending works when the query is blank and search
 * results otherwise, optionally filtered by country, a page at a time. Typed queries pass through
 * a debounced flow into load, while country changes from account settings or setCountry reload
 * page one directly. Scrolling near the end requests the next page. Every result lands in the
 * single Ui flow, and load drops responses whose query or country have changed since the request
 * began.
 */
package party.blanket.mofu.ui.discover

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import party.blanket.mofu.AppContainer
import party.blanket.mofu.data.Work
import party.blanket.mofu.data.userMessage

class DiscoverViewModel(private val container: AppContainer) : ViewModel() {
    data class Ui(
        val query: String,
        val works: List<Work>,
        val loading: Boolean,
        val error: String?,
        val hasMore: Boolean,
        val country: String?,
        val lang: String,
    )

    private val state = MutableStateFlow(Ui("", emptyList(), false, null, false, null, container.languages.default_.value))
    val ui = state.asStateFlow()
    private val queries = MutableStateFlow("")
    /**
     * Number of the last page whose results were kept; it only advances after a successful,
     * current response, so a failed or stale load retries the same page.
     */
    private var page = 1

    init {
        // The initial empty query also emits, so the screen starts with trending page 1;
        // collectLatest cancels an unfinished load when a newer query arrives.
        viewModelScope.launch { queries.debounce(350).distinctUntilChanged().collectLatest { load(it, true) } }
        // Reload whenever the account's country changes after the initial value.
        viewModelScope.launch {
            // drop(1) skips the value present on subscription, so startup does not load a second
            // time.
            container.accountSettings.settings.map { it.country }.distinctUntilChanged().drop(1).collect { country ->
                state.update { it.copy(country = country) }
                load(queries.value, replace = true)
            }
        }
    }

    fun onQuery(query: String) {
        // The Ui query updates at once for the text field; loading follows only after the
        // debounce.
        state.update { it.copy(query = query) }
        queries.value = query
    }

    fun loadMore() = viewModelScope.launch { load(queries.value, replace = false) }

    /** An empty code is "All": no country filter. */
    fun setCountry(code: String) {
        state.update { it.copy(country = code.ifEmpty { null }) }
        viewModelScope.launch { load(queries.value, replace = true) }
    }

    /** The chapter language also becomes the default for works without their own. */
    fun setLanguage(lang: String) {
        state.update { it.copy(lang = lang) }
        container.languages.prefs.edit().putString("default", lang).apply()
        container.languages.defaultState.value = lang
    }

    /** Loads the next page once the last result is on screen. */
    fun loadNearBottom(grid: LazyGridState) {
        val last = grid.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return
        val ui = state.value
        // With 20 works, a last visible index of 19 triggers page two; the loading check keeps
        // repeated scroll calls from stacking requests.
        if (ui.hasMore && !ui.loading && last >= ui.works.size - 1) loadMore()
    }

    private suspend fun load(query: String, replace: Boolean) {
        val targetPage = if (replace) 1 else page + 1
        // Replacing clears the list first, so a new query never shows the previous query's works.
        state.update { it.copy(loading = true, error = null, works = if (replace) emptyList() else it.works) }
        // Captured before the request so the staleness check below can compare it afterwards.
        val country = state.value.country
        try {
            val result = if (query.isBlank()) container.api.trending(targetPage, country = country)
            else container.api.search(query.trim(), page = targetPage, country = country)
            // Ignore results that belong to an outdated query or country.
            if (query != queries.value || country != state.value.country) return
            for (work in result.works) {
                container.works.works[work.id] = work
            }
            page = targetPage
            state.update { current ->
                current.copy(
                    works = (if (replace) result.works else current.works + result.works).distinctBy { it.id },
                    loading = false,
                    hasMore = result.hasNextPage,
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so a cancelled load is not reported as an error.
            throw e
        } catch (e: Exception) {
            // A failure of an outdated request leaves the current request's state untouched.
            if (query == queries.value && country == state.value.country) {
                state.update { it.copy(loading = false, error = e.userMessage()) }
            }
        }
    }
}
