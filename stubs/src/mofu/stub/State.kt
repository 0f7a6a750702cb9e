// Mofu API stub: a stand-in for the Mofu API server, used by the app's tests and the start command.
// Accounts, tokens and per-user state (library, progress, categories, settings, reading sessions)
// and what is computed from them (library entries, updates feed, stats). Callers hold the server lock.
package mofu.stub

import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID

class HttpError(val status: Int, val detail: String) : Exception(detail)

class Entry(val addedAt: Long, var updatedAt: Long, var categoryIds: List<String> = emptyList())

class User(val id: String, val name: String, val salt: ByteArray, val hash: ByteArray, val createdAt: Long) {
    var settings = AccountSettings()
    val library = LinkedHashMap<Int, Entry>()
    val progress = HashMap<Int, Progress>()
    val categories = ArrayList<Category>()
    val sessions = LinkedHashMap<String, ReadingSession>()
    var checkedAt = 0L
    var refreshing = false
    var categorySeq = 0
}

class Accounts(private val clock: () -> Long) {
    private val users = HashMap<String, User>()
    private class Grant(val user: User, val session: String, val expiresAt: Long = Long.MAX_VALUE)
    private class Rotated(val next: String, val at: Long, val session: String)
    private val access = HashMap<String, Grant>()
    private val refresh = HashMap<String, Grant>()
    private val rotated = HashMap<String, Rotated>()
    private val random = SecureRandom()

    private fun token(): String = ByteArray(24).also(random::nextBytes).joinToString("") { "%02x".format(it) }
    private fun hash(salt: ByteArray, pw: String) = MessageDigest.getInstance("SHA-256").run { update(salt); digest(pw.toByteArray()) }

    fun register(name: String, password: String): Tokens {
        val n = name.trim()
        if (n.length < 3) throw HttpError(400, "Username must be at least 3 characters")
        if (password.length < 6) throw HttpError(400, "Password must be at least 6 characters")
        if (users.containsKey(n.lowercase())) throw HttpError(409, "That username is already taken")
        val salt = ByteArray(16).also(random::nextBytes)
        val user = User(UUID.randomUUID().toString(), n, salt, hash(salt, password), clock())
        users[n.lowercase()] = user
        return issue(user, token(), null)
    }

    fun login(name: String, password: String): Tokens {
        val user = users[name.trim().lowercase()]
        if (user == null || !MessageDigest.isEqual(user.hash, hash(user.salt, password))) {
            throw HttpError(401, "Wrong username or password")
        }
        return issue(user, token(), null)
    }

    private fun issue(user: User, session: String, keepRefresh: String?): Tokens {
        val now = clock()
        access.values.removeIf { it.expiresAt < now }
        rotated.values.removeIf { now - it.at > GRACE_MS }
        val a = token()
        access[a] = Grant(user, session, now + EXPIRES_IN * 1000L)
        val r = keepRefresh ?: token().also { refresh[it] = Grant(user, session) }
        return Tokens(a, r, EXPIRES_IN, user.name)
    }

    /** Rotates the refresh token; the old one keeps working for [GRACE_MS] (parallel refreshes). */
    fun refresh(old: String): Tokens {
        refresh.remove(old)?.let { g ->
            val t = issue(g.user, g.session, null)
            rotated[old] = Rotated(t.refreshToken, clock(), g.session)
            return t
        }
        val r = rotated[old]?.takeIf { clock() - it.at <= GRACE_MS } ?: throw HttpError(401, "Session expired, please sign in again")
        var current = r.next
        var hops = 0
        while (hops++ < 100 && rotated.containsKey(current)) current = rotated.getValue(current).next
        val g = refresh[current] ?: throw HttpError(401, "Session expired, please sign in again")
        return issue(g.user, g.session, current)
    }

    fun logout(token: String) {
        val session = refresh[token]?.session ?: rotated[token]?.session ?: return
        refresh.values.removeIf { it.session == session }
        access.values.removeIf { it.session == session }
        rotated.values.removeIf { it.session == session }
    }

    fun authenticate(header: String?): User {
        val t = header?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            ?: throw HttpError(401, "Not signed in")
        val g = access[t]?.takeIf { it.expiresAt > clock() } ?: throw HttpError(401, "Session expired")
        return g.user
    }

    fun expireAccessTokens() = access.clear()
    fun revokeAll() { access.clear(); refresh.clear(); rotated.clear() }
    fun user(name: String) = users[name.trim().lowercase()]

    companion object {
        const val EXPIRES_IN = 3600
        const val GRACE_MS = 10_000L
    }
}

/** What the stub computes from one user's state and the catalog. */
class UserView(private val u: User, private val catalog: Catalog, private val now: Long, private val base: String) {
    private fun work(id: Int) = catalog.works[id]?.model(base)

    fun entry(workId: Int): LibraryEntry {
        val e = u.library.getValue(workId)
        val chapters = catalog.works[workId]?.primary.orEmpty()
        val latest = chapters.maxByOrNull { it.number }
        val p = u.progress[workId]
        return LibraryEntry(
            workId, e.addedAt, maxOf(e.updatedAt, p?.updatedAt ?: 0), work(workId), p,
            latest?.let { LatestChapter(it.number, it.title, it.date) }, chapters.map { it.number }, e.categoryIds,
        )
    }

    fun library() = Library(
        u.library.entries.sortedByDescending { it.value.addedAt }.map { entry(it.key) },
        u.categories.sortedBy { it.position },
    )

    fun putProgress(workId: Int, p: Progress): Progress {
        val old = u.progress[workId]
        val merged = if (old == null || p.updatedAt >= old.updatedAt) p else old
        val result = merged.copy(readChapters = (p.readChapters + old?.readChapters.orEmpty()).distinct().sorted())
        u.progress[workId] = result
        return result
    }

    fun updates(): Updates {
        val items = u.library.keys.flatMap { id ->
            val read = u.progress[id]?.readChapters.orEmpty().toSet()
            catalog.works[id]?.primary.orEmpty().filter { now - it.date <= UPDATES_WINDOW }
                .map { UpdateItem(id, work(id), it.number, it.title, it.date, it.number in read) }
        }.sortedWith(compareByDescending<UpdateItem> { it.date }.thenByDescending { it.number }).take(200)
        return Updates(items, u.refreshing, u.checkedAt)
    }

    fun stats(dayText: String?): Stats {
        val today = dayText?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: LocalDate.now(ZoneOffset.UTC)
        val sessions = u.sessions.values.mapNotNull { s ->
            runCatching { LocalDate.parse(s.day) }.getOrNull()?.takeIf { !it.isAfter(today) }?.let { it to s }
        }
        val perDay = sessions.groupBy({ it.first }, { it.second.ms }).mapValues { it.value.sum() }.filterValues { it > 0 }
        val days = perDay.keys.sorted()
        var longest = 0; var run = 0; var prev: LocalDate? = null
        for (d in days) { run = if (prev != null && prev.plusDays(1) == d) run + 1 else 1; longest = maxOf(longest, run); prev = d }
        var current = 0
        var d = if (today in perDay) today else today.minusDays(1)
        while (d in perDay) { current++; d = d.minusDays(1) }
        val allRead = { id: Int ->
            val numbers = catalog.works[id]?.primary.orEmpty().map { it.number }
            numbers.isNotEmpty() && u.progress[id]?.readChapters.orEmpty().containsAll(numbers)
        }
        val finished = { id: Int -> catalog.works[id]?.seed?.status == "FINISHED" }
        val perWork = sessions.groupBy({ it.second.workId }, { it.second.ms }).mapValues { it.value.sum() }
        val firstDay = days.firstOrNull()?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
        return Stats(
            libraryCount = u.library.size,
            completedCount = u.library.keys.count { finished(it) && allRead(it) },
            caughtUpCount = u.library.keys.count { !finished(it) && allRead(it) },
            chaptersRead = u.progress.values.sumOf { it.readChapters.size },
            readingMs = sessions.sumOf { it.second.ms },
            pagesRead = sessions.sumOf { it.second.pages.toLong() },
            daysActive = days.size,
            currentStreak = current,
            longestStreak = longest,
            todayMs = perDay[today] ?: 0,
            weekMs = perDay.filterKeys { it.isAfter(today.minusDays(7)) }.values.sum(),
            since = minOf(u.createdAt, firstDay ?: Long.MAX_VALUE),
            topWorks = perWork.entries.sortedByDescending { it.value }.take(5).map { TopWork(it.key, work(it.key), it.value) },
        )
    }

    companion object { const val UPDATES_WINDOW = 45 * Catalog.DAY }
}
