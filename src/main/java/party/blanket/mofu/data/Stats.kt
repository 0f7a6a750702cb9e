package party.blanket.mofu.data

import kotlinx.serialization.Serializable

/** An aggregated reading-stats snapshot. */
@Serializable
data class Stats(
    val libraryCount: Int = 0,
    val completedCount: Int = 0,
    val caughtUpCount: Int = 0,
    val chaptersRead: Int = 0,
    val readingMs: Long = 0L,
    val pagesRead: Long = 0L,
    val daysActive: Int = 0,
    val currentStreak: Int = 0,
    val longestStreak: Int = 0,
    val todayMs: Long = 0L,
    val weekMs: Long = 0L,
    val since: Long = 0L,
    val topWorks: List<TopWork> = emptyList(),
)
