/*
 * Exposes the container's stats plus an error message, loading cached stats and then refreshing
 * once when created.
 */
package party.blanket.mofu.ui.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import party.blanket.mofu.data.userMessage
import party.blanket.mofu.AppContainer

class StatsViewModel(private val container: AppContainer) : ViewModel() {
    val stats = container.stats.stats

    /**
     * Null until a refresh fails.
     */
    private val errorState = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = errorState.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs before and outside the try, so only refresh failures reach errorState.
            container.stats.loadCached()
            try {
                container.stats.refresh()
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                errorState.value = e.userMessage()
            }
        }
    }
}
