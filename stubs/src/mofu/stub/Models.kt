// Mofu API stub: a stand-in for the Mofu API server, used by the app's tests and the start command.
// The JSON models it answers with; field names match the app's @Serializable models exactly.
package mofu.stub

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

val StubJson = Json { encodeDefaults = true; ignoreUnknownKeys = true }

@Serializable data class Tokens(val accessToken: String, val refreshToken: String, val expiresIn: Int, val username: String)
@Serializable data class Me(val id: String, val username: String, val createdAt: Long)
@Serializable data class AccountSettings(val hideAdult: Boolean = false, val country: String? = null)
@Serializable
data class AppRelease(
    val versionCode: Int, val versionName: String, val notes: String = "", val sha256: String = "",
    val size: Long = 0, val publishedAt: Long = 0, val url: String,
)

@Serializable
data class Work(
    val id: Int, val title: String, val altTitles: List<String> = emptyList(), val authors: List<String> = emptyList(),
    val cover: String? = null, val year: Int? = null, val status: String? = null, val chapters: Int? = null,
    val isAdult: Boolean = false, val description: String? = null, val genres: List<String> = emptyList(),
    val country: String? = null, val format: String? = null,
)
@Serializable data class WorkPage(val works: List<Work>, val hasNextPage: Boolean)
@Serializable data class WorkCategories(val categoryIds: List<String>)

@Serializable data class Progress(val chapterNumber: Double, val page: Int = 0, val readChapters: List<Double> = emptyList(), val updatedAt: Long)
@Serializable data class LatestChapter(val number: Double, val title: String = "", val date: Long = 0)
@Serializable
data class LibraryEntry(
    val workId: Int, val addedAt: Long = 0, val updatedAt: Long = 0, val work: Work? = null, val progress: Progress? = null,
    val latestChapter: LatestChapter? = null, val chapterNumbers: List<Double> = emptyList(), val categoryIds: List<String> = emptyList(),
)
@Serializable data class Category(val id: String, val name: String, val position: Int = 0, val hidden: Boolean = false)
@Serializable data class Library(val entries: List<LibraryEntry>, val categories: List<Category>)
@Serializable data class Categories(val categories: List<Category>)

@Serializable data class ChapterSource(val sourceId: String, val sourceName: String, val chapterId: Int, val scanlator: String? = null, val uploadDate: Long = 0)
@Serializable data class Chapter(val number: Double, val title: String, val sources: List<ChapterSource> = emptyList(), val sourceCount: Int = sources.size)
@Serializable
data class ChapterIndex(
    val workId: Int, val chapters: List<Chapter>, val sourcesSearched: Int = 0, val sourcesWithWork: Int = 0,
    val searching: Boolean = false, val updatedAt: Long = 0,
)
@Serializable
data class ChapterPages(
    val number: Double, val title: String = "", val sourceId: String? = null, val sourceName: String? = null,
    val chapterId: Int? = null, val alternatives: Int = 0, val pages: List<String> = emptyList(), val sliced: Boolean = false,
    val groups: List<List<Int>> = emptyList(),
)

@Serializable data class UpdateItem(val workId: Int, val work: Work? = null, val number: Double, val title: String = "", val date: Long = 0, val read: Boolean = false)
@Serializable data class Updates(val updates: List<UpdateItem>, val refreshing: Boolean = false, val checkedAt: Long = 0)

@Serializable data class ReadingSession(val id: String, val workId: Int, val day: String, val ms: Long, val pages: Int, val updatedAt: Long)
@Serializable data class TopWork(val workId: Int, val work: Work? = null, val readingMs: Long = 0)
@Serializable
data class Stats(
    val libraryCount: Int = 0, val completedCount: Int = 0, val caughtUpCount: Int = 0, val chaptersRead: Int = 0,
    val readingMs: Long = 0, val pagesRead: Long = 0, val daysActive: Int = 0, val currentStreak: Int = 0,
    val longestStreak: Int = 0, val todayMs: Long = 0, val weekMs: Long = 0, val since: Long = 0,
    val topWorks: List<TopWork> = emptyList(),
)

/** The key a chapter number prints as in paths: 12.0 gives "12", 12.5 gives "12.5". */
fun chapterKey(n: Double): String =
    if (n % 1.0 == 0.0) n.toLong().toString() else java.math.BigDecimal.valueOf(n).stripTrailingZeros().toPlainString()
