package party.blanket.mofu.data

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Server-backed account settings: the in-memory state is the source,
 * the disk cache only warms it, and a change lands in-memory BEFORE
 * the network call so the toggle flips instantly and rolls back only
 * if the request fails.
 */
class AccountSettingsRepository(
    private val api: MofuApi,
    private val store: FileStore,
) {
    private val state = MutableStateFlow(AccountSettings())
    val settings = state.asStateFlow()

    /** Warm from disk: the toggle reflects the last stored server
     * value before any network. */
    suspend fun load() {
        // A null read leaves the current state untouched, so defaults stay until a refresh.
        store.read<AccountSettings>(FILE, AccountSettings.serializer())?.let {
            state.value = it
        }
    }

    /** Pull the live value from the server and cache it. */
    suspend fun refresh() {
        api.settings().also {
            state.value = it
            store.write(FILE, AccountSettings.serializer(), it)
        }
    }

    /** Toggle hide-adult: UI flips now, server decides after, and a
     * failure rolls the switch back before rethrowing. */
    suspend fun setHideAdult(hide: Boolean) {
        // Snapshot of the whole settings object, so rollback restores every field, not just
        // hideAdult.
        val before = state.value
        state.value = before.copy(hideAdult = hide)
        try {
            api.putSettings(hide).also {
                // The server's reply, not the requested value, becomes the state and the cache.
                state.value = it
                store.write(FILE, AccountSettings.serializer(), it)
            }
        } catch (e: Exception) {
            state.value = before
            // Rethrown after rollback so callers still see the failure.
            throw e
        }
    }

    /** Resets to defaults and drops the disk cache. */
    suspend fun clearLocal() {
        state.value = AccountSettings()
        store.delete(FILE)
    }

    private companion object {
        const val FILE = "account-settings.json"
    }
}
