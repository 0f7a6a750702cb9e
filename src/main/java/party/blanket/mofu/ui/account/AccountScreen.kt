package party.blanket.mofu.ui.account

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.components.ScreenHeader
import party.blanket.mofu.update.pendingRelease

/**
 * The You tab: the name, a stats summary, links to Stats, Settings (with the update dot) and
 * About, and sign out. After sign out the root shows sign-in by itself.
 */
@Composable
fun AccountScreen(onOpenStats: () -> Unit, onOpenSettings: () -> Unit, onOpenAbout: () -> Unit) {
    val container = LocalAppContainer.current
    val model = viewModel { AccountViewModel(container) }
    val stats by model.stats.collectAsStateWithLifecycle()
    val update by model.update.collectAsStateWithLifecycle()
    val signingOut by model.signingOut.collectAsStateWithLifecycle()
    val scheme = MaterialTheme.colorScheme
    Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars).verticalScroll(rememberScrollState())) {
        ScreenHeader("You")
        Text(
            model.username,
            Modifier.padding(horizontal = 20.dp),
            color = scheme.onBackground,
            style = MaterialTheme.typography.headlineSmall,
        )
        stats?.let { s ->
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                MiniStat(s.chaptersRead.toString(), "chapters read", Modifier.weight(1f))
                MiniStat(readingTime(s.readingMs), "reading", Modifier.weight(1f))
                MiniStat(s.currentStreak.toString(), "day streak", Modifier.weight(1f))
            }
        }
        ListRow("Stats", onClick = onOpenStats)
        // The tab bar's dot points here: Settings holds the update row.
        ListRow("Settings", onClick = onOpenSettings) {
            if (update.pendingRelease != null) {
                Box(Modifier.size(5.dp).clip(CircleShape).background(scheme.onBackground))
            }
        }
        ListRow("About", onClick = onOpenAbout)
        ListRow(
            if (signingOut) "Signing out…" else "Sign out",
            onClick = if (signingOut) null else model::signOut,
        )
    }
}
