package party.blanket.mofu.data

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * a small SharedPreferences-backed store; [prefKey] picks which preferences
 * file it uses and what value its state flow holds.
 */
class SessionStore(context: Context, prefKey: Byte) {

    /** By name: "appearance", "continue_reading", "reading", or none for the session itself. */
    constructor(context: Context, name: String = "session") : this(
        context,
        when (name) {
            "appearance" -> 1
            "continue_reading" -> 2
            "reading" -> 3
            else -> 0
        }.toByte(),
    )

    // One preferences file per key, read once at construction to seed the state.
    val prefs: SharedPreferences =
        context.getSharedPreferences(
            when (prefKey.toInt()) {
                1 -> "mofu_appearance"
                2 -> "mofu_continue"
                3 -> "mofu_reading"
                else -> "mofu_session"
            },
            Context.MODE_PRIVATE,
        )

    /**
     * The branches build different types, so the flow holds Any?: ThemeMode, Map<Int, Long>,
     * ReadingModeDefaults or Session?, depending on prefKey. Readers must cast to match.
     */
    val state = MutableStateFlow(
        when (prefKey.toInt()) {
            // Hydrate missing/unparseable → System (default).
            1 -> {
                val name = prefs.getString("theme", null)
                name?.let { saved -> ThemeMode.entries.firstOrNull { it.name == saved } }
                    ?: ThemeMode.System
            }
            // Empty set → emptyMap() (default); parse "int:long" entries, skipping unparseable ones.
            2 -> prefs.getStringSet("hidden", emptySet()).orEmpty()
                .mapNotNull { entry ->
                    val (workId, updatedAt) = entry.substringBefore(':').toIntOrNull() to
                        entry.substringAfter(':').toLongOrNull()
                    // "7:42" becomes 7 to 42L. If a work id appears twice, toMap keeps whichever
                    // entry the set yields last.
                    if (workId != null && updatedAt != null) workId to updatedAt else null
                }.toMap()
            // Each kind's mode read with its own default.
            3 -> read()
            // empty = logged out (default).
            else -> prefs.getString("username", null)?.let { username ->
                val access = prefs.getString("access", null)
                // A Session needs all three strings, so if any one is missing the store reads as
                // logged out.
                if (access != null) {
                    val refresh = prefs.getString("refresh", null)
                    if (refresh != null) Session(username, access, refresh) else null
                } else {
                    null
                }
            }
        },
    )

    /** the current stored value, kept in a state flow */
    val session: StateFlow<Any?> = state.asStateFlow()

    /** wipe everything in this store. Cleared synchronously; call it off the main thread. */
    @Synchronized
    fun clear() {
        // After clear the state is null for every key, not that key's default value.
        prefs.edit().clear().commit()
        state.value = null
    }

    // the saved mode per kind, falling back to each kind's default mode
    fun read() = ReadingModeDefaults(
        saved(ComicKind.Manga) ?: ReadingMode.PagedRightToLeft,
        saved(ComicKind.Webtoon) ?: ReadingMode.Vertical,
    )

    /** set and persist the hidden set, replaced wholesale, written asynchronously */
    fun save(map: Map<Int, Long>) {
        // Entries are stored as "workId:updatedAt" to match the parsing at construction. The state
        // changes before apply finishes writing.
        prefs.edit().putStringSet("hidden", map.entries.map { "${it.key}:${it.value}" }.toSet()).apply()
        state.value = map
    }

    /** saved reading mode for one comic kind, or null if the user hasn't set one */
    fun saved(kind: ComicKind): ReadingMode? =
        prefs.getString(kind.name, null)?.let { raw -> ReadingMode.entries.firstOrNull { it.name == raw } }

    /** set and persist one comic kind's reading mode */
    fun set(kind: ComicKind, mode: ReadingMode) {
        prefs.edit().putString(kind.name, mode.name).apply()
        // apply updates the in-memory prefs immediately, so read() already sees the new mode.
        state.value = read()
    }

    /** replace the value; null wipes the store as [clear] does */
    @Synchronized
    fun update(transform: (Any?) -> Any?) {
        val next = transform(state.value)
        if (next == null) clear() else state.value = next
    }

    /** set and persist the theme mode */
    fun setTheme(mode: ThemeMode) {
        prefs.edit().putString("theme", mode.name).apply()
        state.value = mode
    }

    /** persist a new session, applied synchronously */
    @Synchronized
    fun save(tokens: Tokens) {
        // commit finishes writing before the new session is published to observers.
        prefs.edit()
            .putString("username", tokens.username)
            .putString("access", tokens.accessToken)
            .putString("refresh", tokens.refreshToken)
            .commit()
        state.value = Session(tokens.username, tokens.accessToken, tokens.refreshToken)
    }

}
