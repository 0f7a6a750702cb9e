/*
 * Renders a reading-stats page from a StatsViewModel that exposes a stats value and an error
 * string as flows, which the screen collects with lifecycle awareness and draws inside SubScreen.
 * Until stats arrive it shows a thin progress bar, unless an error is already set, in which case
 * only the error text appears. Once stats are present they fill rows of equal-width tiles, then a
 * tappable list of the most-read works, then a closing date line. Every millisecond duration goes
 * through readingTime.
 */
package party.blanket.mofu.ui.account

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.text.DateFormat
import java.util.Date
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.components.ThinProgress

/**
 * Reading stats as the server computes them from the sessions the reader sent (cached copy
 * first), and the works read longest; a tap on one opens it.
 */
@Composable
fun StatsScreen(onBack: () -> Unit, onOpenWork: (Int) -> Unit) {
    val container = LocalAppContainer.current
    // viewModel with an initializer ties the model to the nearest ViewModelStoreOwner, so the same
    // StatsViewModel survives recomposition and configuration changes; the container is only read
    // when the model is first created.
    val model = viewModel { StatsViewModel(container) }
    val stats by model.stats.collectAsStateWithLifecycle()
    val error by model.error.collectAsStateWithLifecycle()
    val scheme = MaterialTheme.colorScheme
    SubScreen("Stats", onBack) {
        // When both values are set, the error text sits above the stats rather than replacing
        // them.
        error?.let {
            Text(
                it,
                Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
                color = scheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Copied to a local val so the null check smart-casts; a delegated property cannot be
        // smart-cast.
        val s = stats
        if (s == null) {
            // With no stats but an error, only the error is drawn, so a failure does not leave the
            // bar running.
            if (error == null) ThinProgress()
        } else {
            GroupLabel("Reading")
            Tiles {
                // Each tile takes weight 1f, so a row of three splits the width left after Tiles'
                // 12dp gaps into equal thirds.
                MiniStat(s.chaptersRead.toString(), "chapters read", Modifier.weight(1f))
                MiniStat(readingTime(s.readingMs), "reading time", Modifier.weight(1f))
                MiniStat(s.pagesRead.toString(), "pages", Modifier.weight(1f))
            }
            Tiles {
                MiniStat(readingTime(s.todayMs), "today", Modifier.weight(1f))
                MiniStat(readingTime(s.weekMs), "this week", Modifier.weight(1f))
                MiniStat(s.daysActive.toString(), "days active", Modifier.weight(1f))
            }
            Tiles {
                MiniStat(s.currentStreak.toString(), "day streak", Modifier.weight(1f))
                MiniStat(s.longestStreak.toString(), "longest streak", Modifier.weight(1f))
            }
            GroupLabel("Library")
            Tiles {
                MiniStat(s.libraryCount.toString(), "titles", Modifier.weight(1f))
                MiniStat(s.completedCount.toString(), "completed", Modifier.weight(1f))
                MiniStat(s.caughtUpCount.toString(), "caught up", Modifier.weight(1f))
            }
            // The heading is only added when there is at least one work, so an empty list leaves
            // no heading behind.
            if (s.topWorks.isNotEmpty()) GroupLabel("Most read")
            // A work with no loaded details falls back to its id, so id 42 reads "Title 42"; the
            // click still passes the id either way.
            s.topWorks.forEach { top ->
                ListRow(
                    top.work?.title ?: "Title ${top.workId}",
                    value = readingTime(top.readingMs),
                    onClick = { onOpenWork(top.workId) },
                )
            }
            // A since of zero or less is skipped as unknown; otherwise it is read as epoch
            // milliseconds and formatted in the device's long date style.
            if (s.since > 0) {
                Text(
                    "Since " + DateFormat.getDateInstance(DateFormat.LONG).format(Date(s.since)),
                    Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
                    color = scheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
private fun Tiles(content: @Composable RowScope.() -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/** "2h 05m", "12m": a reading time rounded down to the minute. */
internal fun readingTime(ms: Long): String {
    // Integer division rounds down, so 59_999 ms gives 0m and 7_500_000 ms (125 minutes) gives 125
    // / 60 = 2 and 125 % 60 = 5, shown as "2h 05m".
    val minutes = ms / 60_000
    return if (minutes < 60) "${minutes}m" else "${minutes / 60}h %02dm".format(minutes % 60)
}
