/*
 * Decides what the library screen shows: an empty-shelf prompt when the library has no items,
 * otherwise a grid filled by LibraryGridContent. Before the grid is built, it works out the
 * visible categories, the selected category, the items left once hidden works are removed, and the
 * search matches. The grid therefore only lays out lists that are already computed. All of this
 * filtering reruns from the current State values on each recomposition.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import party.blanket.mofu.data.Category
import party.blanket.mofu.ui.components.EmptyState
import party.blanket.mofu.ui.components.ScreenHeader

@Composable
internal fun BoxScope.LibraryContent(
    categories: State<List<Category>>,
    showHidden: State<Boolean>,
    model: LibraryViewModel,
    onManageCategories: () -> Unit,
    query: State<String>,
    error: State<String?>,
    scheme: ColorScheme,
    onSearchOnline: (String) -> Unit,
    continueItems: State<List<LibraryItem>>,
    hiddenItem: State<LibraryItem?>,
    onContinue: (Int, Resume?) -> Unit,
    onOpenWork: (Int) -> Unit,
    items: State<List<LibraryItem>>,
    onDiscover: () -> Unit,
    selectedCategoryId: State<String?>,
    hiddenWorkIds: State<Set<Int>>,
    pickingItem: MutableState<LibraryItem?>,
) {
    // Read once so that the emptiness check and every filter below work on the same list.
    val snapshot = items.value
    // When an error is set, its text replaces the default hint in the empty state.
    if (snapshot.isEmpty()) Column(Modifier.fillMaxSize()) {
        ScreenHeader("Library")
        Box(Modifier.weight(1f), Alignment.Center) {
            EmptyState(
                "Nothing on the shelf yet",
                error.value ?: "Find something to read and add it to your library. It follows your account to any phone.",
                action = { Button(onClick = onDiscover) { Text("Browse suggestions") } }
            )
        }
    } else {
        // An empty key means no search is active, whatever raw text the query holds.
        val terms = searchKey(query.value)
        val searching = terms.isNotEmpty()
        // Hidden categories drop out unless showHidden is on.
        val visibleCategories = categories.value.filter { showHidden.value || !it.hidden }
        // If the selected id points at a category that was filtered out or no longer exists,
        // category is null and the grid falls back to the whole library.
        val category = visibleCategories.firstOrNull { it.id == selectedCategoryId.value }
        // Hidden works are removed before both category and search filtering, so they appear in
        // neither view.
        val base = snapshot.filterNot { it.entry.workId in hiddenWorkIds.value }
        val inCategory = if (category == null) base else base.filter { it.entry.categoryIds.contains(category.id) }
        // A search looks through the whole library, not only the selected category.
        val matches = if (!searching) inCategory else base.filter { item ->
            val work = item.entry.work
            // Items without loaded work data are matched on their own title only. Otherwise the
            // title, each alternative title and each author is normalised, and one containing the
            // key is enough.
            if (work == null) searchKey(item.title).contains(terms) else
                (listOf(work.title) + work.altTitles + work.authors).any { searchKey(it).contains(terms) }
        }
        // Adaptive columns fit as many as possible at 180dp or wider. For example, 600dp minus
        // 64dp of padding leaves 536dp, and (536+16)/(180+16) gives 2 columns.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(180.dp), Modifier.fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 32.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp), verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            LibraryGridContent(
                searching, matches, category, inCategory, model, visibleCategories, scheme, onManageCategories,
                categories, showHidden, query, error, onSearchOnline,
                continueItems, hiddenItem, onContinue, onOpenWork, pickingItem
            )
        }
    }
}
