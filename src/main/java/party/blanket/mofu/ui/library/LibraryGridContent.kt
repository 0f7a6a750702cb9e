/*
 * Fills the library grid in a fixed order. A full-width header comes first, then either search
 * results or the continue-reading strip, then the all-works heading and an empty-category note.
 * One tile follows for each matching item, and last comes an online-search prompt after a
 * non-empty result list. Header and section rows span every column through maxLineSpan, while the
 * tiles flow into the columns. Stable keys keep each row's state across recompositions.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import party.blanket.mofu.data.Category

internal fun LazyGridScope.LibraryGridContent(
    hasQuery: Boolean,
    matches: List<LibraryItem>,
    category: Category?,
    categoryItems: List<LibraryItem>,
    model: LibraryViewModel,
    categories: List<Category>,
    scheme: ColorScheme,
    onManageCategories: () -> Unit,
    categoriesState: State<List<Category>>,
    showHidden: State<Boolean>,
    query: State<String>,
    error: State<String?>,
    onSearchOnline: (String) -> Unit,
    continueItems: State<List<LibraryItem>>,
    hiddenItem: State<LibraryItem?>,
    onContinue: (Int, Resume?) -> Unit,
    onOpenWork: (Int) -> Unit,
    pickingItem: MutableState<LibraryItem?>,
) {
    item(key = "header", span = { GridItemSpan(maxLineSpan) }) {
        LibraryHeaderSection(
            model = model,
            categories = categories,
            hasQuery = hasQuery,
            category = category,
            scheme = scheme,
            onManageCategories = onManageCategories,
            categoriesState = categoriesState,
            showHidden = showHidden,
            query = query,
            error = error,
        )
    }

    // While searching, the continue strip and category rows are left out, and a results label or a
    // no-match row takes their place.
    if (hasQuery) {
        if (matches.isEmpty()) {
            item(key = "no-match", span = { GridItemSpan(maxLineSpan) }) {
                NoMatch(query = query.value, onSearchOnline = onSearchOnline)
            }
        } else {
            item(key = "matches", span = { GridItemSpan(maxLineSpan) }) {
                LibraryResults("Matching your library", matches)
            }
        }
    } else if (category == null && (continueItems.value.isNotEmpty() || hiddenItem.value != null)) {
        item(key = "continue", span = { GridItemSpan(maxLineSpan) }) {
            ContinueReadingSection(
                continueItems = continueItems,
                onContinue = onContinue,
                model = model,
                hiddenItem = hiddenItem,
                scheme = scheme,
            )
        }
    }

    if (!hasQuery) {
        item(key = "all", span = { GridItemSpan(maxLineSpan) }) {
            AllWorksSection(category, categoryItems)
        }
        // categoryItems is the category's content before search, so an empty category gets a note
        // in place of tiles.
        if (category != null && categoryItems.isEmpty()) {
            item(key = "empty-category", span = { GridItemSpan(maxLineSpan) }) {
                EmptyCategory(category.name, scheme.onSurfaceVariant)
            }
        }
    }

    // matches is the tile list in both modes: search results, or the category's items when not
    // searching. Int work-id keys cannot collide with the string keys of the section rows.
    items(
        items = matches,
        key = { it.entry.workId },
    ) { item ->
        LibraryItemsContent(item, onOpenWork, pickingItem)
    }

    // Shown only after a non-empty result list, because an empty result already offers online
    // search through NoMatch.
    if (hasQuery && matches.isNotEmpty()) {
        item(key = "search-discover", span = { GridItemSpan(maxLineSpan) }) {
            SearchDiscover(scheme = scheme, query = query.value, onSearchOnline = onSearchOnline)
        }
    }
}
