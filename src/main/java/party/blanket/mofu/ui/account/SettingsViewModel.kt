package party.blanket.mofu.ui.account

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import party.blanket.mofu.AppContainer
import party.blanket.mofu.data.userMessage
import party.blanket.mofu.update.AppUpdater
import party.blanket.mofu.update.pendingRelease
import java.util.concurrent.CancellationException

/**
 * Gathers connection state, downloads size, account settings and update state for Settings.
 */
class SettingsViewModel(private val container: AppContainer) : ViewModel() {

    enum class Connection { Checking, Connected, Unreachable }

    data class Ui(
        val connection: Connection,
        val downloadBytes: Long,
        val cacheCleared: Boolean,
        val settingError: String?,
    )

    /**
     * Shows Checking and 0 bytes until the startup coroutines report.
     */
    private val state = MutableStateFlow(Ui(Connection.Checking, 0L, false, null))
    val ui: StateFlow<Ui> = state.asStateFlow()

    val settings = container.accountSettings.settings
    val update: StateFlow<AppUpdater.State> =
        container.updater.state

    init {
        viewModelScope.launch {
            // Only a successful me() call counts as connected; any thrown failure marks the server
            // unreachable.
            val reachable = runCatching { container.api.me() }.isSuccess
            state.update { it.copy(connection = if (reachable) Connection.Connected else Connection.Unreachable) }
        }
        viewModelScope.launch {
            val size = withContext(Dispatchers.IO) { downloadsSize() }
            state.update { it.copy(downloadBytes = size) }
        }
        // A failed refresh is ignored, so settings keep their previous value.
        viewModelScope.launch { runCatching { container.accountSettings.refresh() } }
        // Only when Idle, runs one quiet check for a newer release.
        if (container.updater.state.value == AppUpdater.State.Idle) {
            viewModelScope.launch { container.updater.check() }
        }
    }

    private fun downloadsSize(): Long {
        // Sums file sizes under the downloads directory; an empty directory gives 0.
        return container.downloads.rootDir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /** Clears only the image disk cache. */
    fun clearImageCache() {
        viewModelScope.launch(Dispatchers.IO) {
            // With no disk cache this does nothing, yet cacheCleared still becomes true.
            container.imageLoader.diskCache?.clear()
            state.update { it.copy(cacheCleared = true) }
        }
    }

    /** Saves the hide-adult setting; a failure leaves its error in the UI state. */
    fun setHideAdult(hide: Boolean) {
        viewModelScope.launch {
            try {
                container.accountSettings.setHideAdult(hide)
                state.update { it.copy(settingError = null) }
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Exception) {
                state.update { it.copy(settingError = error.userMessage()) }
            }
        }
    }

    fun checkForUpdates() = container.updater.checkInBackground()

    /** Installs the offered release on the app's scope, so leaving Settings doesn't stop it. */
    fun install() {
        val release = update.value.pendingRelease ?: return
        container.scope.launch { container.updater.install(release) }
    }

    /** Opens the offered release's file in the browser, the way round a failed install. */
    fun openReleasePage(context: Context) {
        val release = update.value.pendingRelease ?: return
        context.startActivity(
            Intent(Intent.ACTION_VIEW, container.api.absolute(release.url).toUri()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}
