/*
 * Shows a search screen for works. It gets a DiscoverViewModel built from LocalAppContainer and
 * redraws from the ui state it collects: a header, a search field, type and chapter-language
 * choices, then a progress bar, an error or no-match message, or a grid of tiles. Typing and
 * choice changes go straight back to the view model. A query passed in from outside is forwarded
 * once. When grid scrolling stops, loadNearBottom runs with the grid state so the view model can
 * fetch more results. Tapping a tile calls onOpenWork with that work.
 */
package party.blanket.mofu.ui.discover

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.flow.debounce
import party.blanket.mofu.data.ChapterLanguages
import party.blanket.mofu.data.Work
import party.blanket.mofu.ui.LocalAppContainer
import party.blanket.mofu.ui.components.EmptyState
import party.blanket.mofu.ui.components.ScreenHeader
import party.blanket.mofu.ui.components.SearchField
import party.blanket.mofu.ui.components.TextChoices
import party.blanket.mofu.ui.components.ThinProgress
import party.blanket.mofu.ui.components.WorkTile

/**
 * Each pair is the value sent to setCountry and the label shown for it.
 */
val TYPES = listOf("" to "All", "JP" to "Manga", "KR" to "Manhwa", "CN" to "Manhua")

@Composable
fun DiscoverScreen(
    onOpenWork: (Work) -> Unit,
    query: String?,
    onQueryConsumed: () -> Unit,
) {
    val container = LocalAppContainer.current
    // The factory lambda runs only when no DiscoverViewModel exists yet for the current owner, so
    // recomposition reuses the same instance and its state.
    val vm: DiscoverViewModel = viewModel { DiscoverViewModel(container) }
    val state by vm.ui.collectAsStateWithLifecycle()
    val grid = rememberLazyGridState()
    // A query handed over from the library goes into the search field once, then is consumed.
    LaunchedEffect(query) { if (query != null) { vm.onQuery(query); onQueryConsumed() } }
    // Keying on works.size restarts the effect when a page arrives. The new snapshotFlow then
    // emits the current idle state, and loadNearBottom checks again even without another scroll.
    // debounce(50) passes a value only after 50 ms without change, so an end of scroll followed by
    // a quick touch is ignored.
    LaunchedEffect(grid, state.works.size) {
        snapshotFlow { grid.isScrollInProgress }.debounce(50).collect { scrolling -> if (!scrolling) vm.loadNearBottom(grid) }
    }
    Column(Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.statusBars)) {
        ScreenHeader("Discover")
        SearchField(state.query, vm::onQuery, "Title, original title or author")
        Column(Modifier.fillMaxWidth().padding(start = 14.dp, end = 14.dp, top = 6.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            // The four type labels can be wider than the screen, so this row scrolls sideways; a
            // null country is turned into a non-null string for matching.
            TextChoices("Type", TYPES, state.country.orEmpty(), vm::setCountry, Modifier.horizontalScroll(rememberScrollState()))
            TextChoices("Chapters", ChapterLanguages.all, state.lang, vm::setLanguage)
        }
        // The bar shows only while nothing is listed, so loading later pages keeps the grid
        // visible.
        if (state.loading && state.works.isEmpty()) ThinProgress() else Spacer(Modifier.height(1.dp))
        // Branches are tried in order: an error with no results, then no matches for a non-blank
        // query once loading ends, then the grid. A blank query with no results shows an empty
        // grid. An error after results exist keeps the grid. The !! reads the property just
        // checked.
        if (state.error != null && state.works.isEmpty()) Box(Modifier.fillMaxSize(), Alignment.Center) {
            EmptyState("Couldn't search", state.error!!) { Icon(Icons.Outlined.Warning, contentDescription = null) }
        }
        else if (!state.loading && state.works.isEmpty() && state.query.isNotBlank()) Box(Modifier.fillMaxSize(), Alignment.Center) { EmptyState("No matches", "Try another spelling, the original title, or an author's name.") }
        else LazyVerticalGrid(GridCells.Adaptive(110.dp), Modifier.fillMaxSize(), grid, contentPadding = PaddingValues(20.dp, 20.dp, 20.dp, 32.dp), verticalArrangement = Arrangement.spacedBy(24.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // The subtitle joins year and kind label and skips whichever is null, so a year of
            // 2019 with a null label gives "2019".
            items(state.works) { work ->
                val sub = listOfNotNull(work.year?.toString(), work.kindLabel()).joinToString(" · ")
                WorkTile(work.title, work.cover, sub, { onOpenWork(work) })
            }
        }
    }
}
