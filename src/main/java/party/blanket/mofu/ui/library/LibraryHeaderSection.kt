/*
 * Builds the grid header: the title with the library menu as its action, a search field that sends
 * edits to model.onQuery, category tabs, and an error line in the error color. The tabs are hidden
 * while a search is active, because search looks through the whole library.
 */
package party.blanket.mofu.ui.library

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import party.blanket.mofu.data.Category
import party.blanket.mofu.ui.components.ScreenHeader
import party.blanket.mofu.ui.components.SearchField

@Composable
internal fun LibraryHeaderSection(
    model: LibraryViewModel,
    categories: List<Category>,
    hasQuery: Boolean,
    category: Category?,
    scheme: ColorScheme,
    onManageCategories: () -> Unit,
    categoriesState: State<List<Category>>,
    showHidden: State<Boolean>,
    query: State<String>,
    error: State<String?>,
) {
    Column {
        ScreenHeader(
            "Library", Modifier,
            action = { LibraryMenu(model, onManageCategories, categoriesState, showHidden) }
        )
        SearchField(query.value, model::onQuery, "Search your library", Modifier)
        // The tabs appear only when at least one visible category exists. The leading null id
        // stands for "All", so choosing it calls model::select with null.
        if (categories.isNotEmpty() && !hasQuery) CategoryTabs(
            listOf<Pair<String?, String>>(null to "All") + categories.map { it.id to it.name },
            category?.id, model::select, Modifier.padding(top = 10.dp)
        )
        error.value?.let { text -> Text(text, Modifier.padding(top = 8.dp), color = scheme.error, style = MaterialTheme.typography.bodySmall) }
    }
}
